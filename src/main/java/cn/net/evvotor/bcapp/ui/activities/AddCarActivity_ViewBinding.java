/*
 * Binds AddCarActivity's plate input from the source view and sends clicks on the back view to
 * onBack. unbind clears both and throws if it is called a second time.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.widgets.NumberPlateInput;

public class AddCarActivity_ViewBinding implements Unbinder {
  private AddCarActivity target;

  private View backView;

  /**
   * The decor view is the lookup source, so the content view has to be set before binding.
   */
  public AddCarActivity_ViewBinding(AddCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCarActivity_ViewBinding(final AddCarActivity target, View source) {
    this.target = target;

    View view;
    target.plateInput = Utils.findRequiredViewAsType(source, R.id.plateInput, "field 'plateInput'", NumberPlateInput.class);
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
    AddCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plateInput = null;

    // The listener is removed so the back view no longer references the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
