/*
 * Binds CommentListFragment's back view to onBack through a debouncing click listener; unbind
 * removes that listener once and throws if the bindings were already cleared. The list is not
 * bound here because the fragment builds it in initData.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class CommentListFragment_ViewBinding implements Unbinder {
  private CommentListFragment target;

  private View backView;

  public CommentListFragment_ViewBinding(final CommentListFragment target, View source) {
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
    CommentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
