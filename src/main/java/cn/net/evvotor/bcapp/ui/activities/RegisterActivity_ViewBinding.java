/*
 * Connects RegisterActivity's annotated fields and click handlers to views in its layout. The
 * constructor looks up each required view by id, assigns the seven view fields and attaches a
 * debouncing click listener for each of the nine handler methods, keeping the clicked views in its
 * own fields. unbind reverses this: it nulls the activity's fields, removes every listener and
 * drops the kept views.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Each clicked view is kept so unbind can detach its listener even after the activity's fields
   * are cleared.
   */
  private View btnLoginView;

  private View imgDelView;

  private View imgShowView;

  private View backView;

  private View ckbAgreementView;

  private View txvAgreementView;

  private View imgWXLoginView;

  private View btnSignInView;

  private View txvGetVCodeView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Looks up every view under the window's decor view, so it must run after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in the message, when
    // the id is missing or the view has another type.
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txvUserName, "field 'txvUserName'", EditText.class);
    target.txvVerificationCode = Utils.findRequiredViewAsType(source, R.id.txvVerificationCode, "field 'txvVerificationCode'", EditText.class);
    target.txvPassword = Utils.findRequiredViewAsType(source, R.id.txvPassword, "field 'txvPassword'", EditText.class);
    // txvGetVCode is both a field and a click target, so one lookup feeds castView and the
    // listener; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.txvGetVCode, "field 'txvGetVCode' and method 'onGetVCode'");
    target.txvGetVCode = Utils.castView(view, R.id.txvGetVCode, "field 'txvGetVCode'", TextView.class);
    txvGetVCodeView = view;
    // DebouncingOnClickListener ignores a click arriving right after another before calling
    // onGetVCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShow, "field 'imgShow' and method 'onShowPd'");
    target.imgShow = Utils.castView(view, R.id.imgShow, "field 'imgShow'", ImageView.class);
    imgShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDel, "field 'imgDel' and method 'onDelText'");
    target.imgDel = Utils.castView(view, R.id.imgDel, "field 'imgDel'", ImageView.class);
    imgDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelText(p0);
      }
    });
    // imgAgreed is only displayed, so it needs no listener.
    target.imgAgreed = Utils.findRequiredViewAsType(source, R.id.imgAgreed, "field 'imgAgreed'", ImageView.class);
    // back, btnSignIn, btnLogin, ckbAgreement, txvAgreement and imgWXLogin only trigger methods,
    // so they get no activity field and are found with findRequiredView alone.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignIn, "method 'onSignIn'");
    btnSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignIn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'btnLogin'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ckbAgreement, "method 'onAgreedAgreement'");
    ckbAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreedAgreement(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvAgreement, "method 'onAgreement'");
    txvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreement(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgWXLogin, "method 'imgWXLogin'");
    imgWXLoginView = view;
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
    // unbind may run only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled first, then each kept view loses its listener, so no
    // click reaches the activity after unbinding.
    target.txvUserName = null;
    target.txvVerificationCode = null;
    target.txvPassword = null;
    target.txvGetVCode = null;
    target.imgShow = null;
    target.imgDel = null;
    target.imgAgreed = null;

    txvGetVCodeView.setOnClickListener(null);
    txvGetVCodeView = null;
    imgShowView.setOnClickListener(null);
    imgShowView = null;
    imgDelView.setOnClickListener(null);
    imgDelView = null;
    backView.setOnClickListener(null);
    backView = null;
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ckbAgreementView.setOnClickListener(null);
    ckbAgreementView = null;
    txvAgreementView.setOnClickListener(null);
    txvAgreementView = null;
    imgWXLoginView.setOnClickListener(null);
    imgWXLoginView = null;
  }
}
