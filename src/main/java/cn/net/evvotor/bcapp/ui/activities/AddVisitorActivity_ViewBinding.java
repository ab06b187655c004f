/*
 * Wires AddVisitorActivity's three time and place TextViews and its five click handlers. The
 * constructor looks up each required view by id under source, which defaults to the decor view. It
 * casts the field views to TextView and attaches debouncing listeners that forward to
 * onPermission, onEndTime, onStartTime, onBack and onSubmit. unbind nulls the activity fields and
 * detaches every listener, and a second call throws.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

/**
 * Holds each clicked view so unbind can remove its listener.
 */
public class AddVisitorActivity_ViewBinding implements Unbinder {
  private AddVisitorActivity target;

  private View txvPermissionView;

  private View txvEndTimeView;

  private View txvStartTimeView;

  private View backView;

  private View txvSubmitView;

  /**
   * Without an explicit source, lookups search the whole window.
   */
  public AddVisitorActivity_ViewBinding(AddVisitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddVisitorActivity_ViewBinding(final AddVisitorActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the txvPermission field and its click handler.
    view = Utils.findRequiredView(source, R.id.txvPermission, "field 'txvPermission' and method 'onPermission'");
    target.txvPermission = Utils.castView(view, R.id.txvPermission, "field 'txvPermission'", TextView.class);
    txvPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPermission(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvEndTime, "field 'txvEndTime' and method 'onEndTime'");
    target.txvEndTime = Utils.castView(view, R.id.txvEndTime, "field 'txvEndTime'", TextView.class);
    txvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvStartTime, "field 'txvStartTime' and method 'onStartTime'");
    target.txvStartTime = Utils.castView(view, R.id.txvStartTime, "field 'txvStartTime'", TextView.class);
    txvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartTime(p0);
      }
    });
    // back and txvSubmit only get handlers, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvSubmit, "method 'onSubmit'");
    txvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddVisitorActivity target = this.target;
    // target is nulled below, so this guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvPermission = null;
    target.txvEndTime = null;
    target.txvStartTime = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // callbacks.
    txvPermissionView.setOnClickListener(null);
    txvPermissionView = null;
    txvEndTimeView.setOnClickListener(null);
    txvEndTimeView = null;
    txvStartTimeView.setOnClickListener(null);
    txvStartTimeView = null;
    backView.setOnClickListener(null);
    backView = null;
    txvSubmitView.setOnClickListener(null);
    txvSubmitView = null;
  }
}
