/*
 * Connects InputFaceStepActivity to its layout by finding its two text views, the tip image and
 * the input button, and by sending clicks on the input button and the back view to onInput and
 * onBack. unbind undoes this: it clears the activity's view fields and removes both click
 * listeners. The activity must already have its content view when the binding is built, and unbind
 * can run only once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class InputFaceStepActivity_ViewBinding implements Unbinder {
  private InputFaceStepActivity target;

  private View btnInputClick;
  private View backClick;

  /**
   * Binds against the window's decor view, so every id looked up below must be somewhere in the
   * activity's current layout.
   */
  public InputFaceStepActivity_ViewBinding(InputFaceStepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputFaceStepActivity_ViewBinding(final InputFaceStepActivity target, View source) {
    this.target = target;

    target.txvTip1 = Utils.findRequiredViewAsType(source, R.id.txvTip1, "field 'txvTip1'", TextView.class);
    target.txvTip2 = Utils.findRequiredViewAsType(source, R.id.txvTip2, "field 'txvTip2'", TextView.class);
    target.tipImg = Utils.findRequiredViewAsType(source, R.id.tipImg, "field 'tipImg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnInput, "field 'btnInput' and method 'onInput'");
    target.btnInput = Utils.castView(view, R.id.btnInput, "field 'btnInput'", Button.class);
    // Kept only so unbind can remove the listener later; the same view also fills target.btnInput.
    btnInputClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInput(p0);
      }
    });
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
    InputFaceStepActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvTip1 = null;
    target.txvTip2 = null;
    target.tipImg = null;
    target.btnInput = null;

    btnInputClick.setOnClickListener(null);
    btnInputClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
