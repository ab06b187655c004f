/*
 * Butter Knife binding for MyHouseManageActivity. It looks up four required TextViews and assigns
 * them to the activity's fields. It then attaches debouncing click listeners to the back, add and
 * member views, which forward to onBack, onAdd and onMember. Those three views are kept in fields
 * so unbind can detach their listeners. unbind nulls the activity's view fields, clears every
 * listener and refuses to run twice.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class MyHouseManageActivity_ViewBinding implements Unbinder {
  private MyHouseManageActivity target;

  private View backView;

  private View addView;

  private View memberView;

  public MyHouseManageActivity_ViewBinding(MyHouseManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyHouseManageActivity_ViewBinding(final MyHouseManageActivity target, View source) {
    this.target = target;

    View view;
    // Binding fails immediately if any of these ids is missing or is not a TextView. That is why
    // initData can set text on the fields without checking them.
    target.txvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'txvName'", TextView.class);
    target.txvTitle = Utils.findRequiredViewAsType(source, R.id.txvTitle, "field 'txvTitle'", TextView.class);
    target.txvManger = Utils.findRequiredViewAsType(source, R.id.txvManger, "field 'txvManger'", TextView.class);
    target.txvAddress = Utils.findRequiredViewAsType(source, R.id.txvAddress, "field 'txvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    // The order of these lookups does not matter. Each click target is stored in its own field
    // before its listener is attached.
    view = Utils.findRequiredView(source, R.id.txvAdd, "method 'onAdd'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvMember, "method 'onMember'");
    memberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMember(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the activity's fields be cleared after the binding has marked itself
    // released.
    MyHouseManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvName = null;
    target.txvTitle = null;
    target.txvManger = null;
    target.txvAddress = null;

    // Removing each listener stops debounced clicks that are still queued from reaching the
    // activity once it has been unbound.
    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;
    memberView.setOnClickListener(null);
    memberView = null;
  }
}
