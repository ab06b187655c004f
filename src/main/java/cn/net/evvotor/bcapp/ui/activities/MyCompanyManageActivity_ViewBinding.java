/*
 * Butter Knife binding for MyCompanyManageActivity. It fills the activity's three TextView fields
 * from the source view and attaches debouncing click listeners that forward to onBack, onMember
 * and onAdd. The clicked views are kept in fields so unbind can detach their listeners. unbind
 * nulls the activity's view fields, releases every listener and can run only once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class MyCompanyManageActivity_ViewBinding implements Unbinder {
  private MyCompanyManageActivity target;

  private View backView;

  private View memberView;

  private View addView;

  public MyCompanyManageActivity_ViewBinding(MyCompanyManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCompanyManageActivity_ViewBinding(final MyCompanyManageActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one that is not a TextView, makes Butter Knife throw at bind time. The
    // activity's initData can therefore assume these fields are set.
    target.txvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'txvName'", TextView.class);
    target.txvAddress = Utils.findRequiredViewAsType(source, R.id.txvAddress, "field 'txvAddress'", TextView.class);
    target.txvManger = Utils.findRequiredViewAsType(source, R.id.txvManger, "field 'txvManger'", TextView.class);
    // The one local view variable is reused for each click target in turn. The per-target fields
    // keep the references that unbind needs.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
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
    view = Utils.findRequiredView(source, R.id.txvAdd, "method 'onAdd'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local variable so the activity's fields can still be cleared after this.target
    // has been set to null.
    MyCompanyManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvName = null;
    target.txvAddress = null;
    target.txvManger = null;

    // Detaching each listener stops a later click from calling into a destroyed activity.
    backView.setOnClickListener(null);
    backView = null;
    memberView.setOnClickListener(null);
    memberView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
