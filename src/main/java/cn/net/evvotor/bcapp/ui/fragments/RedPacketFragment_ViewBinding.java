/*
 * Connects the red-packet dialog's views to the fragment. imgBg becomes both the fragment's field
 * and the trigger for onGetPoints, and imgBack triggers onClose; both clicks go through Butter
 * Knife's debouncing listener.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class RedPacketFragment_ViewBinding implements Unbinder {
  private RedPacketFragment target;

  private View imgBgView;

  private View imgBackView;

  public RedPacketFragment_ViewBinding(final RedPacketFragment target, View source) {
    this.target = target;

    View view;
    // Looked up once for both the field and the handler; the cast fails with IllegalStateException
    // if imgBg is not an ImageView.
    view = Utils.findRequiredView(source, R.id.imgBg, "field 'imgBg' and method 'onGetPoints'");
    target.imgBg = Utils.castView(view, R.id.imgBg, "field 'imgBg'", ImageView.class);
    imgBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetPoints(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClose'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose(v);
      }
    });
  }

  /**
   * Throws on a second call, and clears the field and both listeners so the views no longer
   * reference the fragment.
   */
  @Override
  public void unbind() {
    RedPacketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;

    imgBgView.setOnClickListener(null);
    imgBgView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
