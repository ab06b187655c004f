/*
 * Attaches Butterknife click listeners for PayCostActivity: R.id.back goes to onBack, and
 * R.id.onFunc1 through onFunc4 go to the onFunc methods of the same number. Each lookup throws if
 * its id is missing from the layout. Each listener is a DebouncingOnClickListener, which ignores a
 * click that comes too soon after another. Every view that gets a listener is kept in a field so
 * unbind can detach it later.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class PayCostActivity_ViewBinding implements Unbinder {
  private PayCostActivity target;

  /**
   * Kept only so unbind can clear this view's listener; the four fields below serve the same
   * purpose for their buttons.
   */
  private View backView;

  private View onFunc1View;

  private View onFunc2View;

  private View onFunc3View;

  private View onFunc4View;

  public PayCostActivity_ViewBinding(PayCostActivity target) {
    // Lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PayCostActivity_ViewBinding(final PayCostActivity target, View source) {
    this.target = target;

    // Reused for every lookup; the per-view fields, not this local, keep the references that
    // unbind needs.
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onFunc1, "method 'onFunc1'");
    onFunc1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunc1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onFunc2, "method 'onFunc2'");
    onFunc2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunc2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onFunc3, "method 'onFunc3'");
    onFunc3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunc3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onFunc4, "method 'onFunc4'");
    onFunc4View = view;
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
    // Calling unbind twice throws here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Each listener is cleared and each reference dropped, so none of the five views calls into
    // the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    onFunc1View.setOnClickListener(null);
    onFunc1View = null;
    onFunc2View.setOnClickListener(null);
    onFunc2View = null;
    onFunc3View.setOnClickListener(null);
    onFunc3View = null;
    onFunc4View.setOnClickListener(null);
    onFunc4View = null;
  }
}
