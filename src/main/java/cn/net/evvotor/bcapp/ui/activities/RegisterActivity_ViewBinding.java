package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

/**
 * Binds seven fields and nine click handlers for RegisterActivity. Each clicked view is kept in a
 * field so unbind can detach its listener.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view7f08005b;

  private View view7f0800e5;

  private View view7f0800fb;

  private View view7f080047;

  private View view7f08007a;

  private View view7f0801e5;

  private View view7f080101;

  private View view7f080065;

  private View view7f080208;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txvUserName, "field 'txvUserName'", EditText.class);
    target.txvVerificationCode = Utils.findRequiredViewAsType(source, R.id.txvVerificationCode, "field 'txvVerificationCode'", EditText.class);
    target.txvPassword = Utils.findRequiredViewAsType(source, R.id.txvPassword, "field 'txvPassword'", EditText.class);
    // The view is required: a missing id fails binding right away instead of leaving the field
    // null.
    view = Utils.findRequiredView(source, R.id.txvGetVCode, "field 'txvGetVCode' and method 'onGetVCode'");
    // txvGetVCode is both a field and a click target. castView checks that it is a TextView.
    target.txvGetVCode = Utils.castView(view, R.id.txvGetVCode, "field 'txvGetVCode'", TextView.class);
    view7f080208 = view;
    // The debouncing listener ignores a tap that closely follows another. This matters here and
    // for onSignIn, which both start network work.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShow, "field 'imgShow' and method 'onShowPd'");
    target.imgShow = Utils.castView(view, R.id.imgShow, "field 'imgShow'", ImageView.class);
    view7f0800fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDel, "field 'imgDel' and method 'onDelText'");
    target.imgDel = Utils.castView(view, R.id.imgDel, "field 'imgDel'", ImageView.class);
    view7f0800e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelText(p0);
      }
    });
    // imgAgreed is only a field; taps on the agreement row go to ckbAgreement.
    target.imgAgreed = Utils.findRequiredViewAsType(source, R.id.imgAgreed, "field 'imgAgreed'", ImageView.class);
    // The back view is bound for its click only, with no field.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    view7f080047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignIn, "method 'onSignIn'");
    view7f080065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignIn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'btnLogin'");
    view7f08005b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ckbAgreement, "method 'onAgreedAgreement'");
    view7f08007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreedAgreement(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvAgreement, "method 'onAgreement'");
    view7f0801e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreement(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgWXLogin, "method 'imgWXLogin'");
    view7f080101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgWXLogin(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so no handler may touch them once unbound.
    target.txvUserName = null;
    target.txvVerificationCode = null;
    target.txvPassword = null;
    target.txvGetVCode = null;
    target.imgShow = null;
    target.imgDel = null;
    target.imgAgreed = null;

    // Every view field here was assigned in the constructor, so none is null before its listener
    // is removed.
    view7f080208.setOnClickListener(null);
    view7f080208 = null;
    view7f0800fb.setOnClickListener(null);
    view7f0800fb = null;
    view7f0800e5.setOnClickListener(null);
    view7f0800e5 = null;
    view7f080047.setOnClickListener(null);
    view7f080047 = null;
    view7f080065.setOnClickListener(null);
    view7f080065 = null;
    view7f08005b.setOnClickListener(null);
    view7f08005b = null;
    view7f08007a.setOnClickListener(null);
    view7f08007a = null;
    view7f0801e5.setOnClickListener(null);
    view7f0801e5 = null;
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
  }
}
