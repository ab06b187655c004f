/*
 * Binds DevelopingActivity's title field and forwards back taps to onBack, rooted at the decor
 * view when only the activity is given. unbind clears the field and the listener and may run only
 * once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class DevelopingActivity_ViewBinding implements Unbinder {
  private DevelopingActivity target;

  private View backView;

  public DevelopingActivity_ViewBinding(DevelopingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DevelopingActivity_ViewBinding(final DevelopingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the title view is missing or is not a TextView.
    target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txvPageTitle, "field 'txvPageTitle'", TextView.class);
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
    DevelopingActivity target = this.target;
    // A null target means the bindings were already cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvPageTitle = null;

    // The listener is removed so the view no longer calls back into the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
