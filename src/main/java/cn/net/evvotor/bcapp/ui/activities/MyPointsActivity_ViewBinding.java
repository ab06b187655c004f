/*
 * Wires MyPointsActivity's views: it fills txvPoints and sends clicks on R.id.back to onBack, and
 * unbind undoes both. Butterknife's findRequired helpers throw if an id is missing from the layout
 * or has the wrong type, and DebouncingOnClickListener drops rapid repeat clicks.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class MyPointsActivity_ViewBinding implements Unbinder {
  private MyPointsActivity target;

  private View backView;

  public MyPointsActivity_ViewBinding(MyPointsActivity target) {
    // With no source view given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyPointsActivity_ViewBinding(final MyPointsActivity target, View source) {
    this.target = target;

    View view;
    target.txvPoints = Utils.findRequiredViewAsType(source, R.id.txvPoints, "field 'txvPoints'", TextView.class);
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
    MyPointsActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvPoints = null;

    // Detaching the listener stops the back view from calling into the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
  }
}
