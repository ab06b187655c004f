/*
 * Binds InputFaceActivity's views and click handlers by id. The constructor looks up each required
 * view, stores it in the activity's fields and attaches debounced click listeners that call
 * onTakePicture, onRetry, onOK and onBack. It keeps its own references to the clicked views.
 * unbind clears the activity's fields and those listeners, and may be called only once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class InputFaceActivity_ViewBinding implements Unbinder {
  private InputFaceActivity target;

  private View viewCamera;

  private View viewRetry;

  private View viewOk;

  private View viewBack;

  public InputFaceActivity_ViewBinding(InputFaceActivity target) {
    // Uses the whole window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public InputFaceActivity_ViewBinding(final InputFaceActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails, quoting the given field description, if the layout has no view with
    // that id or the view has the wrong type.
    target.faceView = Utils.findRequiredViewAsType(source, R.id.faceView, "field 'faceView'", SurfaceView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.txvTip, "field 'tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onTakePicture'");
    target.btnCamera = Utils.castView(view, R.id.btnCamera, "field 'btnCamera'", Button.class);
    // Held here so unbind can remove the listener even after the activity's fields are cleared.
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePicture(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRetry, "field 'btnRetry' and method 'onRetry'");
    target.btnRetry = Utils.castView(view, R.id.btnRetry, "field 'btnRetry'", Button.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOK, "field 'btnOK' and method 'onOK'");
    target.btnOK = Utils.castView(view, R.id.btnOK, "field 'btnOK'", Button.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK(p0);
      }
    });
    // The back view gets only a click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputFaceActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceView = null;
    target.tip = null;
    target.btnCamera = null;
    target.btnRetry = null;
    target.btnOK = null;

    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
