/*
 * Connects SearchCarActivity's plate input and grid fields to their views under a root view. It
 * also wires the back and clear-history views to onBack and clearHistory through debouncing click
 * listeners. unbind nulls the fields and removes both listeners, and it may run only once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.widgets.NumberPlateInput;

public class SearchCarActivity_ViewBinding implements Unbinder {
  private SearchCarActivity target;

  private View viewBack;

  private View viewClearHistory;

  /**
   * Uses the window's decor view as the root, so the ids must be in the activity's layout.
   */
  public SearchCarActivity_ViewBinding(SearchCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchCarActivity_ViewBinding(final SearchCarActivity target, View source) {
    this.target = target;

    View view;
    target.plateInput = Utils.findRequiredViewAsType(source, R.id.plateInput, "field 'plateInput'", NumberPlateInput.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvClearHistory, "method 'clearHistory'");
    viewClearHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchCarActivity target = this.target;
    // target is cleared on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plateInput = null;
    target.gridView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClearHistory.setOnClickListener(null);
    viewClearHistory = null;
  }
}
