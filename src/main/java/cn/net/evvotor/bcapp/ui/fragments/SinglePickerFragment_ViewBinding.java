/*
 * Binds SinglePickerFragment's picker field to the layout and routes clicks on the cancel and OK
 * views to onCancel and onOK through debounced listeners. unbind clears the field and both
 * listeners, and it throws if called a second time.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.IFNumberPicker;

public class SinglePickerFragment_ViewBinding implements Unbinder {
  private SinglePickerFragment target;

  private View txvCancelView;

  private View txvOKView;

  public SinglePickerFragment_ViewBinding(final SinglePickerFragment target, View source) {
    this.target = target;

    View view;
    // Fails at once if the layout has no view with this id of this type, naming the field in the
    // error.
    target.picker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'picker'", IFNumberPicker.class);
    view = Utils.findRequiredView(source, R.id.txvCancel, "method 'onCancel'");
    txvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvOK, "method 'onOK'");
    txvOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SinglePickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker = null;

    // Listeners are removed before the views are dropped so the views no longer call into the
    // fragment.
    txvCancelView.setOnClickListener(null);
    txvCancelView = null;
    txvOKView.setOnClickListener(null);
    txvOKView = null;
  }
}
