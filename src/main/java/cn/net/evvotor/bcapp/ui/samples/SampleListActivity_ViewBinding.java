/*
 * Looks up the list view, title view and back button on the activity's root, assigns the first two
 * to its fields and routes back-button clicks to onBack. unbind clears those fields and the click
 * listener, and may be called only once.
 */
package cn.net.evvotor.bcapp.ui.samples;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.list.IFListView;

public class SampleListActivity_ViewBinding implements Unbinder {
  private SampleListActivity target;

  private View backView;

  public SampleListActivity_ViewBinding(SampleListActivity target) {
    // The window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SampleListActivity_ViewBinding(final SampleListActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", IFListView.class);
    target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txvPageTitle, "field 'txvPageTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SampleListActivity target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.txvPageTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
