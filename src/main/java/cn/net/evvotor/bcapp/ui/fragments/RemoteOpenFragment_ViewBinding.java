/*
 * Connects RemoteOpenFragment to its inflated layout. The constructor finds the list and
 * empty-label views, puts them in the fragment's fields, and routes clicks on the back and setting
 * views to onBack and onSetting. A required view that the layout lacks fails the lookup at once
 * with the given description. unbind reverses all of this and may run only once.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class RemoteOpenFragment_ViewBinding implements Unbinder {
  private RemoteOpenFragment target;

  /**
   * The click views are kept so unbind can detach their listeners.
   */
  private View backView;

  private View settingView;

  public RemoteOpenFragment_ViewBinding(final RemoteOpenFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.txvEmpty = Utils.findRequiredViewAsType(source, R.id.txvEmpty, "field 'txvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls onBack
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetting(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RemoteOpenFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.txvEmpty = null;

    backView.setOnClickListener(null);
    backView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
