package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

/**
 * Binds the remind dialog's message text, its container layout and its two buttons to the
 * fragment's fields. The buttons also get debounced listeners calling onCancel and onOK. The
 * button views are kept here so unbind can detach those listeners.
 */
public class RemindFragment_ViewBinding implements Unbinder {
  private RemindFragment target;

  private View cancelView;

  private View okView;

  public RemindFragment_ViewBinding(final RemindFragment target, View source) {
    this.target = target;

    View view;
    target.txvContent = Utils.findRequiredViewAsType(source, R.id.txvContent, "field 'txvContent'", TextView.class);
    // Found once and used for both the field and the click handler; a missing id or a view that is
    // not a TextView throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.txvCancel, "field 'txvCancel' and method 'onCancel'");
    target.txvCancel = Utils.castView(view, R.id.txvCancel, "field 'txvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvOK, "field 'txvOK' and method 'onOK'");
    target.txvOK = Utils.castView(view, R.id.txvOK, "field 'txvOK'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOK(v);
      }
    });
    // layoutContent must exist, since RemindFragment.initData may inflate an extra layout into it.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", RelativeLayout.class);
  }

  /**
   * A second call throws; clearing the fields and listeners leaves the fragment holding no views
   * and the views holding no fragment.
   */
  @Override
  public void unbind() {
    RemindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvContent = null;
    target.txvCancel = null;
    target.txvOK = null;
    target.layoutContent = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
