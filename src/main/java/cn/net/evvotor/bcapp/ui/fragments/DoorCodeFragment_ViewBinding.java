/*
 * Connects DoorCodeFragment to its layout. The constructor looks up each view by id, stores it in
 * the fragment's fields, and wires debouncing click listeners to onShowCode, onRemoteOpen,
 * onDoors, onAuth and onMessage. The private View fields keep the clickable views so that unbind
 * can detach their listeners after clearing the fragment's fields. A binding can be unbound once;
 * a second call throws.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class DoorCodeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DoorCodeFragment target;

  private View imgCodeView;

  private View onRemoteOpenView;

  private View onDoorListView;

  private View onAuthView;

  private View imgMsgView;

  public DoorCodeFragment_ViewBinding(final DoorCodeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method when the layout lacks the
    // id, so a missing or renamed id fails here at bind time.
    view = Utils.findRequiredView(source, R.id.imgCode, "field 'imgCode' and method 'onShowCode'");
    target.imgCode = Utils.castView(view, R.id.imgCode, "field 'imgCode'", ImageView.class);
    imgCodeView = view;
    // DebouncingOnClickListener drops clicks that come right after a handled one, which keeps a
    // double tap from running a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowCode(p0);
      }
    });
    target.txvCodeTip = Utils.findRequiredViewAsType(source, R.id.txvCodeTip, "field 'txvCodeTip'", TextView.class);
    target.msgRemind = Utils.findRequiredViewAsType(source, R.id.msgRemind, "field 'msgRemind'", ImageView.class);
    target.imgNoDoors = Utils.findRequiredViewAsType(source, R.id.imgNoDoors, "field 'imgNoDoors'", ImageView.class);
    target.txvNoDoors = Utils.findRequiredViewAsType(source, R.id.txvNoDoors, "field 'txvNoDoors'", TextView.class);
    view = Utils.findRequiredView(source, R.id.onRemoteOpen, "field 'onRemoteOpen' and method 'onRemoteOpen'");
    target.onRemoteOpen = view;
    onRemoteOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoteOpen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onDoorList, "field 'onDoorList' and method 'onDoors'");
    target.onDoorList = view;
    onDoorListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoors(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onAuth, "field 'onAuth' and method 'onAuth'");
    target.onAuth = view;
    onAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuth(p0);
      }
    });
    // imgMsg has a click handler but no fragment field, so only the listener and this reference
    // are kept.
    view = Utils.findRequiredView(source, R.id.imgMsg, "method 'onMessage'");
    imgMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessage(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DoorCodeFragment target = this.target;
    // A second unbind throws rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCode = null;
    target.txvCodeTip = null;
    target.msgRemind = null;
    target.imgNoDoors = null;
    target.txvNoDoors = null;
    target.onRemoteOpen = null;
    target.onDoorList = null;
    target.onAuth = null;

    // The listeners are removed so the views no longer hold the anonymous listeners, which
    // reference the fragment.
    imgCodeView.setOnClickListener(null);
    imgCodeView = null;
    onRemoteOpenView.setOnClickListener(null);
    onRemoteOpenView = null;
    onDoorListView.setOnClickListener(null);
    onDoorListView = null;
    onAuthView.setOnClickListener(null);
    onAuthView = null;
    imgMsgView.setOnClickListener(null);
    imgMsgView = null;
  }
}
