/*
 * Binds NoticeTabActivity's tabLayout and viewPager fields and sends back-button clicks to onBack
 * through a debouncing Butterknife listener. Each required lookup throws if its id is missing or,
 * for the typed lookups, points to another view class, so a mismatch with the layout shows up at
 * bind time. unbind nulls both fields and detaches the listener.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

import com.google.android.material.tabs.TabLayout;

public class NoticeTabActivity_ViewBinding implements Unbinder {
  private NoticeTabActivity target;

  private View backView;

  public NoticeTabActivity_ViewBinding(NoticeTabActivity target) {
    // Lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NoticeTabActivity_ViewBinding(final NoticeTabActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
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
    NoticeTabActivity target = this.target;
    // A repeated unbind throws here, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // Clearing the listener stops the back view from calling into the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
  }
}
