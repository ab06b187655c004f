/*
 * A Butter Knife binding for UpgradeFragment. The constructor finds the progress bar and percent
 * label in the inflated view and assigns them to the target's fields, and it throws if either id
 * is missing or has the wrong type. unbind clears both fields and may run only once.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class UpgradeFragment_ViewBinding implements Unbinder {
  private UpgradeFragment target;

  public UpgradeFragment_ViewBinding(UpgradeFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txvProgress = Utils.findRequiredViewAsType(source, R.id.txvProgress, "field 'txvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    UpgradeFragment target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.txvProgress = null;
  }
}
