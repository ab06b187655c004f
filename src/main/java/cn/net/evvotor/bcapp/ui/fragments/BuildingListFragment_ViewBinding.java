/*
 * Looks up BuildingListFragment's tab bar, pager, search box, clear icon and back view in the
 * inflated layout and stores them in the fragment's fields. It also routes taps on the clear icon
 * to onClearSearch. The constructor has to run before the fragment reads any of those fields.
 * unbind nulls the fields and detaches the listener, and it may be called only once.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds BuildingListFragment's views and its clear click handler.
 */
public class BuildingListFragment_ViewBinding implements Unbinder {
  private BuildingListFragment target;

  /**
   * Held apart from target.imgClear because unbind nulls the fragment's field before it removes
   * the click listener.
   */
  private View imgClearView;

  public BuildingListFragment_ViewBinding(final BuildingListFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", AppCompatEditText.class);
    // One lookup serves both the imgClear field and its click handler.
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'onClearSearch'");
    target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
    imgClearView = view;
    // The debouncing listener drops further taps that arrive before the first one has been
    // handled, so a double tap clears the search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearSearch(p0);
      }
    });
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
  }

  @Override
  public void unbind() {
    BuildingListFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the null check above rejects any later call.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.edtSearch = null;
    target.imgClear = null;
    target.back = null;

    imgClearView.setOnClickListener(null);
    imgClearView = null;
  }
}
