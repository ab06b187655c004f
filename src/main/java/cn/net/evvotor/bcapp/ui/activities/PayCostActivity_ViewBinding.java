package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

/**
 * Keeps one field per clicked view so that unbind can detach each listener.
 */
public class PayCostActivity_ViewBinding implements Unbinder {
  private PayCostActivity target;

  private View view7f080047;

  private View view7f080140;

  private View view7f080141;

  private View view7f080142;

  private View view7f080143;

  public PayCostActivity_ViewBinding(PayCostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayCostActivity_ViewBinding(final PayCostActivity target, View source) {
    this.target = target;

    // The local view is reused for each lookup, while each field keeps its own view.
    View view;
    // Each lookup throws if the id is missing, so all five views must exist in activity_pay_cost.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    view7f080047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onFunc1, "method 'onFunc1'");
    view7f080140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunc1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onFunc2, "method 'onFunc2'");
    view7f080141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunc2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onFunc3, "method 'onFunc3'");
    view7f080142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunc3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onFunc4, "method 'onFunc4'");
    view7f080143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunc4(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayCostActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Detaching each listener drops its reference to the activity.
    view7f080047.setOnClickListener(null);
    view7f080047 = null;
    view7f080140.setOnClickListener(null);
    view7f080140 = null;
    view7f080141.setOnClickListener(null);
    view7f080141 = null;
    view7f080142.setOnClickListener(null);
    view7f080142 = null;
    view7f080143.setOnClickListener(null);
    view7f080143 = null;
  }
}
