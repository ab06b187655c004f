/*
 * A Butter Knife binding for UserAgreementFragment. It finds the web view, the tick image and the
 * two buttons in the inflated layout and assigns them to the target's fields. It also attaches
 * debouncing click listeners that forward taps on OK, Cancel and the agreement box to the matching
 * target methods. The three clicked views are kept here so unbind can detach their listeners after
 * clearing the fields, and unbind throws if called a second time.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.IFWebView;

public class UserAgreementFragment_ViewBinding implements Unbinder {
  private UserAgreementFragment target;

  /**
   * These are held separately because unbind nulls the target fields before removing listeners;
   * the agreement box has no field on the target, so agreedView is its only reference.
   */
  private View btnOKView;

  private View btnCancelView;

  private View agreedView;

  /**
   * target is final so the anonymous listeners can call it, and any missing id or wrong view type
   * makes the lookup throw.
   */
  public UserAgreementFragment_ViewBinding(final UserAgreementFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", IFWebView.class);
    target.imgAgreed = Utils.findRequiredViewAsType(source, R.id.imgAgreed, "field 'imgAgreed'", ImageView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.btnOK, "field 'btnOK' and method 'onOK'");
    target.btnOK = Utils.castView(view, R.id.btnOK, "field 'btnOK'", TextView.class);
    btnOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'btnCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCancel(p0);
      }
    });
    // ckbAgreement is bound only for its click, since the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.ckbAgreement, "method 'onAgreedAgreement'");
    agreedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreedAgreement(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserAgreementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.imgAgreed = null;
    target.btnOK = null;
    target.btnCancel = null;

    // Listeners are removed so the views stop calling into the fragment once it is unbound.
    btnOKView.setOnClickListener(null);
    btnOKView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    agreedView.setOnClickListener(null);
    agreedView = null;
  }
}
