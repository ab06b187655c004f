/*
 * Connects SelectPermissionsActivity's list field and its back and submit controls to views found
 * under a root view. Clicks pass through debounced listeners to onBack and onSubmit. unbind clears
 * the field and both listeners, and throws if it is called again.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class SelectPermissionsActivity_ViewBinding implements Unbinder {
  private SelectPermissionsActivity target;

  private View backView;

  private View txvSubmitView;

  @UiThread
  public SelectPermissionsActivity_ViewBinding(SelectPermissionsActivity target) {
    // Passing the decor view means the ids are searched across the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPermissionsActivity_ViewBinding(final SelectPermissionsActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if listView is missing or is not a RecyclerView, and the quoted text names
    // the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    // back and txvSubmit are only click sources, so they are kept in fields solely so unbind can
    // detach their listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvSubmit, "method 'onSubmit'");
    txvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPermissionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled right after the check, so only the first unbind succeeds.
    this.target = null;

    target.listView = null;

    backView.setOnClickListener(null);
    backView = null;
    txvSubmitView.setOnClickListener(null);
    txvSubmitView = null;
  }
}
