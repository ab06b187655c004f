/*
 * Connects LogActivity to its layout by looking up the txvInfo text view; unbind clears that field
 * again and can be called only once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class LogActivity_ViewBinding implements Unbinder {
  private LogActivity target;

  public LogActivity_ViewBinding(LogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LogActivity_ViewBinding(LogActivity target, View source) {
    this.target = target;

    target.txvInfo = Utils.findRequiredViewAsType(source, R.id.txvInfo, "field 'txvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    LogActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvInfo = null;
  }
}
