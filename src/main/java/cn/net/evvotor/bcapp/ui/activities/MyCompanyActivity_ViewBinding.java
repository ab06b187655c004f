/*
 * Connects MyCompanyActivity's back and apply buttons to its onBack and onApply handlers, and
 * keeps each view so unbind can detach it. Construction throws if either id is missing from the
 * given root view. After unbind the binding holds no views and no activity.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

/**
 * Only the back and apply buttons are bound here. List row views are looked up in ItemHolder.
 */
public class MyCompanyActivity_ViewBinding implements Unbinder {
  private MyCompanyActivity target;

  private View backView;

  private View txvApplyView;

  /**
   * Uses the activity window's decor view as the root, so the content view must already be set
   * when this runs.
   */
  public MyCompanyActivity_ViewBinding(MyCompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCompanyActivity_ViewBinding(final MyCompanyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    // A debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a fast double tap calls onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvApply, "method 'onApply'");
    txvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApply(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws. Clearing the listeners releases their references to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
    txvApplyView.setOnClickListener(null);
    txvApplyView = null;
  }
}
