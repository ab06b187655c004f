/*
 * Butter Knife binding for MyHouseActivity. It finds the back view and forwards its clicks through
 * a debouncing listener to onBack. The list itself is built in code, so no other views are bound
 * here. unbind detaches the listener and can run only once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class MyHouseActivity_ViewBinding implements Unbinder {
  private MyHouseActivity target;

  private View backView;

  public MyHouseActivity_ViewBinding(MyHouseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyHouseActivity_ViewBinding(final MyHouseActivity target, View source) {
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
    // Calling unbind a second time throws IllegalStateException rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    backView.setOnClickListener(null);
    backView = null;

  }
}
