/*
 * Binds CompanyMemberActivity's list view field and routes clicks on the back and search views to
 * onBack and onSearch through debouncing listeners. The one-argument constructor searches the
 * window's decor view. unbind clears the field and removes both listeners, and a second call
 * throws.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.list.IFListView;

public class CompanyMemberActivity_ViewBinding implements Unbinder {
  private CompanyMemberActivity target;

  /**
   * Held so unbind can detach its listener, as is imgSearchView.
   */
  private View backView;

  private View imgSearchView;

  public CompanyMemberActivity_ViewBinding(CompanyMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyMemberActivity_ViewBinding(final CompanyMemberActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", IFListView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSearch, "method 'onSearch'");
    imgSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompanyMemberActivity target = this.target;
    // A null target means unbind already ran, so the repeat call fails instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    backView.setOnClickListener(null);
    backView = null;
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
  }
}
