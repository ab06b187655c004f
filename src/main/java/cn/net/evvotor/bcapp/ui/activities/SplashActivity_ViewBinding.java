/*
 * Connects SplashActivity's views to its fields and routes clicks on skip and the ad image to
 * onSkip and onAd. unbind undoes all of it.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.Banner;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View skipView;

  private View imgAdView;

  /**
   * Uses the window's decor view as the root in which the ids are looked up.
   */
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with the quoted field name when the layout lacks the id.
    target.welcome = Utils.findRequiredViewAsType(source, R.id.welcome, "field 'welcome'", Banner.class);
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onSkip'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", Button.class);
    skipView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, which limits
    // double taps on skip.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkip(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAd, "field 'imgAd' and method 'onAd'");
    target.imgAd = Utils.castView(view, R.id.imgAd, "field 'imgAd'", ImageView.class);
    imgAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAd(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcome = null;
    target.skip = null;
    target.imgAd = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    skipView.setOnClickListener(null);
    skipView = null;
    imgAdView.setOnClickListener(null);
    imgAdView = null;
  }
}
