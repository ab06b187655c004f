/*
 * Connects SignActivity's two text fields and its back control to views under a root view, with a
 * debounced listener that forwards back clicks to onBack. unbind clears both fields and the
 * listener and throws if it is called again.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  private View backView;

  @UiThread
  public SignActivity_ViewBinding(SignActivity target) {
    // The decor view is the root, so the ids are searched across the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignActivity_ViewBinding(final SignActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the view is missing or is not a TextView, naming the field in the
    // error.
    target.lookScore = Utils.findRequiredViewAsType(source, R.id.lookScore, "field 'lookScore'", TextView.class);
    target.myScore = Utils.findRequiredViewAsType(source, R.id.myScore, "field 'myScore'", TextView.class);
    // back has no field on the activity, so it is kept here only so unbind can remove its
    // listener.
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
  @CallSuper
  public void unbind() {
    SignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target after the check makes any second unbind call throw.
    this.target = null;

    target.lookScore = null;
    target.myScore = null;

    // Removing the listener stops the back view from holding a listener that captures the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
