/*
 * Butter Knife binding for MyCompanyConfirmActivity. It adds the back-button click on top of the
 * list bindings made by SampleListActivity_ViewBinding. Clicks pass through a debouncing listener
 * to onBack. unbind clears this class's own state first and then hands off to the parent binding.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.ui.samples.SampleListActivity_ViewBinding;

public class MyCompanyConfirmActivity_ViewBinding extends SampleListActivity_ViewBinding {
  private MyCompanyConfirmActivity target;

  private View backView;

  public MyCompanyConfirmActivity_ViewBinding(MyCompanyConfirmActivity target) {
    // The single-argument form binds against the window's decor view, so the back view can be
    // anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public MyCompanyConfirmActivity_ViewBinding(final MyCompanyConfirmActivity target, View source) {
    super(target, source);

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
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    backView.setOnClickListener(null);
    backView = null;

    // The parent's bindings are released only after this class has cleared its own listener.
    super.unbind();
  }
}
