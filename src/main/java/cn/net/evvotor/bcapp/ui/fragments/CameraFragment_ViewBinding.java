/*
 * Connects CameraFragment to its inflated layout: the constructor looks up the surface view and
 * the back and capture buttons by id, assigns the surface view into the fragment, and forwards
 * clicks to onBack and onTakePicture through debouncing listeners. unbind reverses this once,
 * clearing the fragment's view field and both listeners; a second call throws.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class CameraFragment_ViewBinding implements Unbinder {
  private CameraFragment target;

  private View backView;

  private View btnCameraView;

  /**
   * Each lookup is required, so a layout missing one of these ids fails at bind time rather than
   * at click time.
   */
  public CameraFragment_ViewBinding(final CameraFragment target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCamera, "method 'onTakePicture'");
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePicture(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;

    backView.setOnClickListener(null);
    backView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
  }
}
