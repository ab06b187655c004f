/*
 * Attaches WXBindSuccessActivity's tip text and login button, and routes taps on the button to
 * onLogin and taps on back to onBack. unbind clears the fields and listeners.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class WXBindSuccessActivity_ViewBinding implements Unbinder {
  private WXBindSuccessActivity target;

  private View btnLoginView;

  private View backView;

  public WXBindSuccessActivity_ViewBinding(WXBindSuccessActivity target) {
    // Looks up the ids under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WXBindSuccessActivity_ViewBinding(final WXBindSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.txvTip = Utils.findRequiredViewAsType(source, R.id.txvTip, "field 'txvTip'", TextView.class);
    // The button is kept both as the field and as btnLoginView, so unbind can remove its listener
    // after the field is cleared.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onLogin'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // Debouncing drops a tap that follows another too closely, which limits repeated login
    // requests from quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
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
    WXBindSuccessActivity target = this.target;
    // Calling unbind twice throws, since the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvTip = null;
    target.btnLogin = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
