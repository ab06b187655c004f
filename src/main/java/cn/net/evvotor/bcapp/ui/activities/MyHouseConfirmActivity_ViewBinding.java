/*
 * Butter Knife binding for MyHouseConfirmActivity. Its only binding is the back view, whose clicks
 * pass through a debouncing listener to onBack. unbind detaches that listener and drops the
 * references.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class MyHouseConfirmActivity_ViewBinding implements Unbinder {
  private MyHouseConfirmActivity target;

  private View backView;

  public MyHouseConfirmActivity_ViewBinding(MyHouseConfirmActivity target) {
    // Binds against the activity window's decor view, so R.id.back is searched for across the
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  public MyHouseConfirmActivity_ViewBinding(final MyHouseConfirmActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The null target marks the binding as already released, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    backView.setOnClickListener(null);
    backView = null;

  }
}
