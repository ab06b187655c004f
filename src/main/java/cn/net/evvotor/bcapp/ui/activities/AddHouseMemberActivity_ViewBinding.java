/*
 * Wires AddHouseMemberActivity's view fields and click handlers. The constructor looks up each
 * required view by id under source, which defaults to the window's decor view, and assigns the
 * TextView fields. It attaches debouncing click listeners that call onType, onBack and onSubmit.
 * unbind clears those fields and listeners and can run only once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

/**
 * Clicked views are kept so that unbind can detach their listeners later.
 */
public class AddHouseMemberActivity_ViewBinding implements Unbinder {
  private AddHouseMemberActivity target;

  private View txvTypeView;

  private View backView;

  private View txvSubmitView;

  public AddHouseMemberActivity_ViewBinding(AddHouseMemberActivity target) {
    // With no source given, lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public AddHouseMemberActivity_ViewBinding(final AddHouseMemberActivity target, View source) {
    this.target = target;

    View view;
    target.txvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'txvName'", TextView.class);
    target.txvAddress = Utils.findRequiredViewAsType(source, R.id.txvAddress, "field 'txvAddress'", TextView.class);
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txvUserName, "field 'txvUserName'", TextView.class);
    target.txvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txvPhoneNumber, "field 'txvPhoneNumber'", TextView.class);
    // txvType is both a bound field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.txvType, "field 'txvType' and method 'onType'");
    target.txvType = Utils.castView(view, R.id.txvType, "field 'txvType'", TextView.class);
    txvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvSubmit, "method 'onSubmit'");
    txvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddHouseMemberActivity target = this.target;
    // target is set to null on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvName = null;
    target.txvAddress = null;
    target.txvUserName = null;
    target.txvPhoneNumber = null;
    target.txvType = null;

    // Removing the listeners stops the views from holding the activity through the click
    // callbacks.
    txvTypeView.setOnClickListener(null);
    txvTypeView = null;
    backView.setOnClickListener(null);
    backView = null;
    txvSubmitView.setOnClickListener(null);
    txvSubmitView = null;
  }
}
