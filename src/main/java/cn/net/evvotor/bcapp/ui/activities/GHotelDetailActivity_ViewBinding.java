/*
 * Binds GHotelDetailActivity's views. The title text, the web view and the menu view are assigned
 * directly into the activity's package-visible fields. The back and phone views get debouncing
 * click listeners that call onBack and onPhone. unbind() nulls those fields on the activity,
 * removes both listeners and drops its own references, and a second call throws
 * IllegalStateException.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.IFWebView;

public class GHotelDetailActivity_ViewBinding implements Unbinder {
  private GHotelDetailActivity target;

  private View viewBack;

  private View viewBtnPhone;

  @UiThread
  public GHotelDetailActivity_ViewBinding(GHotelDetailActivity target) {
    // With only the activity given, lookups start from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GHotelDetailActivity_ViewBinding(final GHotelDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts. A layout whose id points at the wrong widget type fails
    // here rather than later in initData.
    target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txvPageTitle, "field 'txvPageTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", IFWebView.class);
    target.viewMenu = Utils.findRequiredView(source, R.id.viewMenu, "field 'viewMenu'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPhone, "method 'onPhone'");
    viewBtnPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhone(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for clearing its fields after this.target is
    // nulled to mark the binding as released.
    GHotelDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvPageTitle = null;
    target.webView = null;
    target.viewMenu = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBtnPhone.setOnClickListener(null);
    viewBtnPhone = null;
  }
}
