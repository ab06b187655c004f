/*
 * Wires the back view of InputFaceSuccessActivity to its onBack method through a debounced click
 * listener. unbind detaches that listener and can be called once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class InputFaceSuccessActivity_ViewBinding implements Unbinder {
  private InputFaceSuccessActivity target;

  private View backClick;

  public InputFaceSuccessActivity_ViewBinding(InputFaceSuccessActivity target) {
    // Uses the window's decor view as the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public InputFaceSuccessActivity_ViewBinding(final InputFaceSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputFaceSuccessActivity target = this.target;
    // Throws if bindings were already cleared, which guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backClick.setOnClickListener(null);
    backClick = null;
  }
}
