/*
 * A Butter Knife binding for WebFragment. It assigns the web view, header, title label and back
 * view to the target's fields, and it throws on a missing id or wrong type. Debounced taps on the
 * back view are forwarded to onBack. unbind clears the fields, detaches that listener through the
 * separately held backView, and throws if called twice.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.IFWebView;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  private View backView;

  public WebFragment_ViewBinding(final WebFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", IFWebView.class);
    target.webHeader = Utils.findRequiredView(source, R.id.webHeader, "field 'webHeader'");
    target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txvPageTitle, "field 'txvPageTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBack'");
    target.back = view;
    // This is held here because unbind nulls target.back before removing the listener.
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
    WebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.webHeader = null;
    target.txvPageTitle = null;
    target.back = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
