/*
 * Connects LoginActivity to its layout and later disconnects it. The constructor finds each view
 * by id under a root view, casts it to the field's type and stores it on the activity. Clickable
 * views also get a debounced click listener that forwards the clicked view to one of the
 * activity's handler methods, and they are kept in private fields. unbind clears the activity's
 * view fields and removes every listener, and it may run only once per binding.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private LoginActivity target;

  /**
   * Each private View field holds a clickable view so unbind can remove its listener later without
   * a fresh lookup.
   */
  private View delTextView;

  private View showPdView;

  private View smsLoginView;

  private View btnRetrieveView;

  private View txvGetVCodeView;

  private View btnLoginView;

  private View btnSignUpView;

  private View smsBindView;

  private View imgWXLoginView;

  private View backView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The default root is the window's decor view, so the content view must already be set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up once, then cast into the field, remembered
    // privately and given a listener.
    View view;
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txvUserName, "field 'txvUserName'", EditText.class);
    target.txvPassword = Utils.findRequiredViewAsType(source, R.id.txvPassword, "field 'txvPassword'", EditText.class);
    // The description text is used only in the error raised when the id is missing or the view has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.imgDel, "field 'delText' and method 'onDelText'");
    target.delText = Utils.castView(view, R.id.imgDel, "field 'delText'", ImageView.class);
    delTextView = view;
    // The debouncing listener drops clicks that arrive while an earlier debounced click is still
    // pending, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShow, "field 'showPd' and method 'onShowPd'");
    target.showPd = Utils.castView(view, R.id.imgShow, "field 'showPd'", ImageView.class);
    showPdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPd(p0);
      }
    });
    target.imgPassword = Utils.findRequiredViewAsType(source, R.id.imgPassword, "field 'imgPassword'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.smsLogin, "field 'smsLogin' and method 'onChangeLogin'");
    target.smsLogin = Utils.castView(view, R.id.smsLogin, "field 'smsLogin'", TextView.class);
    smsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRetrieve, "field 'btnRetrieve' and method 'onRetrieve'");
    target.btnRetrieve = Utils.castView(view, R.id.btnRetrieve, "field 'btnRetrieve'", TextView.class);
    btnRetrieveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetrieve(p0);
      }
    });
    // Views with no click handler are fetched and cast in one call and are not kept in private
    // fields.
    target.imgVC = Utils.findRequiredViewAsType(source, R.id.imgVC, "field 'imgVC'", ImageView.class);
    target.txvVerificationCode = Utils.findRequiredViewAsType(source, R.id.txvVerificationCode, "field 'txvVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txvGetVCode, "field 'txvGetVCode' and method 'onGetVCode'");
    target.txvGetVCode = Utils.castView(view, R.id.txvGetVCode, "field 'txvGetVCode'", TextView.class);
    txvGetVCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onLogin'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'onSignUp'");
    target.btnSignUp = Utils.castView(view, R.id.btnSignUp, "field 'btnSignUp'", TextView.class);
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUp(p0);
      }
    });
    // smsBind and smsLogin both call onChangeLogin; the handler receives the clicked view, so it
    // can tell the two apart.
    view = Utils.findRequiredView(source, R.id.smsBind, "field 'smsBind' and method 'onChangeLogin'");
    target.smsBind = Utils.castView(view, R.id.smsBind, "field 'smsBind'", TextView.class);
    smsBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLogin(p0);
      }
    });
    target.txvBindTip2 = Utils.findRequiredViewAsType(source, R.id.txvBindTip2, "field 'txvBindTip2'", TextView.class);
    target.txvBindTip1 = Utils.findRequiredViewAsType(source, R.id.txvBindTip1, "field 'txvBindTip1'", TextView.class);
    target.txvTip3 = Utils.findRequiredViewAsType(source, R.id.txvTip3, "field 'txvTip3'", TextView.class);
    // The click handler has the same name as the field, imgWXLogin.
    view = Utils.findRequiredView(source, R.id.imgWXLogin, "field 'imgWXLogin' and method 'imgWXLogin'");
    target.imgWXLogin = Utils.castView(view, R.id.imgWXLogin, "field 'imgWXLogin'", ImageView.class);
    imgWXLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgWXLogin(p0);
      }
    });
    target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txvPageTitle, "field 'txvPageTitle'", TextView.class);
    // back is bound only to a method: the activity gets no field for it, so backView is the only
    // reference kept here.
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
    // Copy to a local so the field can be cleared first while the activity's fields are still
    // reachable.
    LoginActivity target = this.target;
    // A second call, or a call after clearing, fails here instead of dereferencing null views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops them from keeping views alive after the activity's
    // views are gone.
    target.txvUserName = null;
    target.txvPassword = null;
    target.delText = null;
    target.showPd = null;
    target.imgPassword = null;
    target.smsLogin = null;
    target.btnRetrieve = null;
    target.imgVC = null;
    target.txvVerificationCode = null;
    target.txvGetVCode = null;
    target.btnLogin = null;
    target.btnSignUp = null;
    target.smsBind = null;
    target.txvBindTip2 = null;
    target.txvBindTip1 = null;
    target.txvTip3 = null;
    target.imgWXLogin = null;
    target.txvPageTitle = null;

    // The anonymous listeners capture the final target, so removing them drops each view's hidden
    // reference back to the activity.
    delTextView.setOnClickListener(null);
    delTextView = null;
    showPdView.setOnClickListener(null);
    showPdView = null;
    smsLoginView.setOnClickListener(null);
    smsLoginView = null;
    btnRetrieveView.setOnClickListener(null);
    btnRetrieveView = null;
    txvGetVCodeView.setOnClickListener(null);
    txvGetVCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    smsBindView.setOnClickListener(null);
    smsBindView = null;
    imgWXLoginView.setOnClickListener(null);
    imgWXLoginView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
