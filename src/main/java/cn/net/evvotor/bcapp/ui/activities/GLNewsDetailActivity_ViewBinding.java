/*
 * Binds GLNewsDetailActivity. The title, web view and user icon are assigned into the activity's
 * fields. The back and viewComment views get debouncing listeners that call onBack and toComment.
 * unbind() clears those fields and listeners and throws IllegalStateException if called a second
 * time.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.IFWebView;

public class GLNewsDetailActivity_ViewBinding implements Unbinder {
  private GLNewsDetailActivity target;

  private View viewBack;

  private View viewComment;

  @UiThread
  public GLNewsDetailActivity_ViewBinding(GLNewsDetailActivity target) {
    // With only the activity given, views are searched from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GLNewsDetailActivity_ViewBinding(final GLNewsDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so binding fails at
    // once instead of at first use.
    target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txvPageTitle, "field 'txvPageTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", IFWebView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewComment, "method 'toComment'");
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toComment(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is nulled to mark the
    // binding as released.
    GLNewsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvPageTitle = null;
    target.webView = null;
    target.userIcon = null;

    // Removing both listeners drops the references they hold to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
  }
}
