package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

/**
 * Binds txvTip and btnLogin. btnLogin is both a field and a click target, while back is a click
 * target only. The view fields keep both targets so unbind can detach them.
 */
public class WXBindSuccessActivity_ViewBinding implements Unbinder {
  private WXBindSuccessActivity target;

  private View view2131230811;

  private View view2131230791;

  public WXBindSuccessActivity_ViewBinding(WXBindSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WXBindSuccessActivity_ViewBinding(final WXBindSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.txvTip = Utils.findRequiredViewAsType(source, R.id.txvTip, "field 'txvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onLogin'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    view2131230811 = view;
    // Debouncing ignores rapid repeat taps before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    view2131230791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WXBindSuccessActivity target = this.target;
    // A second unbind throws. Fields are nulled before the listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvTip = null;
    target.btnLogin = null;

    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
  }
}
