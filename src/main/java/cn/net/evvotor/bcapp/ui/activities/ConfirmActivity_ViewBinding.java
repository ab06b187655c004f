/*
 * Connects ConfirmActivity's view fields and click handlers to its layout. The constructor looks
 * up each view by id under a root, assigns the fields and sets listeners that forward clicks to
 * onSelectPermission, onSelectDepart, onReject, onPass and onBack. The one-argument form uses the
 * window's decor view as root, so the content view must already be set. unbind reverses all of
 * this and may run once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class ConfirmActivity_ViewBinding implements Unbinder {
  private ConfirmActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View txvPermissionView;
  private View txvDepartView;
  private View txvRejectView;
  private View txvPassView;
  private View backView;

  public ConfirmActivity_ViewBinding(ConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmActivity_ViewBinding(final ConfirmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is missing from the layout, so a removed or renamed view
    // fails at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.txvPermission, "field 'txvPermission' and method 'onSelectPermission'");
    target.txvPermission = Utils.castView(view, R.id.txvPermission, "field 'txvPermission'", TextView.class);
    txvPermissionView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap on Pass or
    // Reject from starting two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPermission(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvDepart, "field 'txvDepart' and method 'onSelectDepart'");
    target.txvDepart = Utils.castView(view, R.id.txvDepart, "field 'txvDepart'", TextView.class);
    txvDepartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectDepart(p0);
      }
    });
    target.txvPhone = Utils.findRequiredViewAsType(source, R.id.txvPhone, "field 'txvPhone'", TextView.class);
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txvUserName, "field 'txvUserName'", TextView.class);
    target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txvPageTitle, "field 'txvPageTitle'", TextView.class);
    target.txvTag = Utils.findRequiredViewAsType(source, R.id.txvTag, "field 'txvTag'", TextView.class);
    target.txvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'txvName'", TextView.class);
    target.txvAddress = Utils.findRequiredViewAsType(source, R.id.txvAddress, "field 'txvAddress'", TextView.class);
    target.viewDepart = Utils.findRequiredView(source, R.id.viewDepart, "field 'viewDepart'");
    target.txvTipDepart = Utils.findRequiredViewAsType(source, R.id.txvTipDepart, "field 'txvTipDepart'", TextView.class);
    // Reject, Pass and back have no field in the activity, only a listener.
    view = Utils.findRequiredView(source, R.id.txvReject, "method 'onReject'");
    txvRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReject(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvPass, "method 'onPass'");
    txvPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPass(p0);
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
  }

  @Override
  public void unbind() {
    ConfirmActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.txvPermission = null;
    target.txvDepart = null;
    target.txvPhone = null;
    target.txvUserName = null;
    target.txvPageTitle = null;
    target.txvTag = null;
    target.txvName = null;
    target.txvAddress = null;
    target.viewDepart = null;
    target.txvTipDepart = null;

    // Each listener is removed before its reference is dropped so the views no longer call into
    // the activity.
    txvPermissionView.setOnClickListener(null);
    txvPermissionView = null;
    txvDepartView.setOnClickListener(null);
    txvDepartView = null;
    txvRejectView.setOnClickListener(null);
    txvRejectView = null;
    txvPassView.setOnClickListener(null);
    txvPassView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
