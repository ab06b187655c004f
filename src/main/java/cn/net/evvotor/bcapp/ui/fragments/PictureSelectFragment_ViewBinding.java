/*
 * Wires this dialog's camera and album labels to the fragment's onCamera and onAlbum through
 * debounced click listeners, and keeps both views so unbind can remove the listeners. Either id
 * missing from the layout makes the constructor throw IllegalStateException.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class PictureSelectFragment_ViewBinding implements Unbinder {
  private PictureSelectFragment target;

  private View txvCameraView;

  private View txvAlbumView;

  public PictureSelectFragment_ViewBinding(final PictureSelectFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txvCamera, "method 'onCamera'");
    txvCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCamera(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvAlbum, "method 'onAlbum'");
    txvAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbum(v);
      }
    });
  }

  /**
   * A second call throws. Removing the listeners drops their captured reference to the fragment.
   */
  @Override
  public void unbind() {
    PictureSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    txvCameraView.setOnClickListener(null);
    txvCameraView = null;
    txvAlbumView.setOnClickListener(null);
    txvAlbumView = null;
  }
}
