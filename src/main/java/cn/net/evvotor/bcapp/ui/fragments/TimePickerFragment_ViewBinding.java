/*
 * Wires TimePickerFragment to its layout. The constructor finds the five pickers from year to
 * minute, stores them in the fragment, and attaches debounced click listeners that call onCancel
 * and onOK. unbind clears the pickers and listeners and may be called only once; a repeat call
 * throws.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.IFNumberPicker;

public class TimePickerFragment_ViewBinding implements Unbinder {
  private TimePickerFragment target;

  private View txvCancelView;

  private View txvOKView;

  public TimePickerFragment_ViewBinding(final TimePickerFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once when the view is missing or is not an IFNumberPicker, naming the
    // field in the error.
    target.pickerYear = Utils.findRequiredViewAsType(source, R.id.pickerYear, "field 'pickerYear'", IFNumberPicker.class);
    target.pickerMonth = Utils.findRequiredViewAsType(source, R.id.pickerMonth, "field 'pickerMonth'", IFNumberPicker.class);
    target.pickerDay = Utils.findRequiredViewAsType(source, R.id.pickerDay, "field 'pickerDay'", IFNumberPicker.class);
    target.pickerHour = Utils.findRequiredViewAsType(source, R.id.pickerHour, "field 'pickerHour'", IFNumberPicker.class);
    target.pickerMinute = Utils.findRequiredViewAsType(source, R.id.pickerMinute, "field 'pickerMinute'", IFNumberPicker.class);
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
    // Debouncing drops rapid repeat taps, so a quick double tap does not call onOK twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TimePickerFragment target = this.target;
    // target is cleared first so a second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerYear = null;
    target.pickerMonth = null;
    target.pickerDay = null;
    target.pickerHour = null;
    target.pickerMinute = null;

    // Listeners are detached before the views are released so the views no longer reach the
    // fragment.
    txvCancelView.setOnClickListener(null);
    txvCancelView = null;
    txvOKView.setOnClickListener(null);
    txvOKView = null;
  }
}
