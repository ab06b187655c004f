/*
 * Looks up the list view and header container on the fragment's root view and assigns them to its
 * fields. unbind clears both fields and may be called only once.
 */
package cn.net.evvotor.bcapp.ui.samples;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.list.IFListView;

public class SampleListFragment_ViewBinding implements Unbinder {
  private SampleListFragment target;

  public SampleListFragment_ViewBinding(SampleListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", IFListView.class);
    target.listHeader = Utils.findRequiredViewAsType(source, R.id.listHeader, "field 'listHeader'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SampleListFragment target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.listHeader = null;
  }
}
