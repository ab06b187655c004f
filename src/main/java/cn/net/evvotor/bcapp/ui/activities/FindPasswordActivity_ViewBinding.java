/*
 * Connects FindPasswordActivity to its layout. It finds each bound view under a root view, assigns
 * it to the activity's fields, and attaches debounced click listeners that call the activity's
 * handlers. A view that is both a field and a click target is looked up once and then cast to its
 * field type. unbind clears the fields and detaches every listener, and it may run only once per
 * binding.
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

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  /**
   * Each *View field keeps a view that got a click listener, so unbind can detach it.
   */
  private View txvGetVCodeView;

  private View imgShowView;

  private View imgDelView;

  private View imgConfirmShowView;

  private View backView;

  private View btnSignUpView;

  private View btnNextView;

  private View btnSubmitView;

  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is missing, and castView throws when a view has the wrong
    // type, so layout mismatches fail at bind time.
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txvUserName, "field 'txvUserName'", EditText.class);
    // One lookup serves both the txvGetVCode field and its onGetVCode click handler.
    view = Utils.findRequiredView(source, R.id.txvGetVCode, "field 'txvGetVCode' and method 'onGetVCode'");
    target.txvGetVCode = Utils.castView(view, R.id.txvGetVCode, "field 'txvGetVCode'", TextView.class);
    txvGetVCodeView = view;
    // Debouncing drops a click that follows right after another, so a double tap does not request
    // two codes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVCode(p0);
      }
    });
    target.txvPassword = Utils.findRequiredViewAsType(source, R.id.txvPassword, "field 'txvPassword'", EditText.class);
    target.txvConfirmPassword = Utils.findRequiredViewAsType(source, R.id.txvConfirmPassword, "field 'txvConfirmPassword'", EditText.class);
    target.txvVerificationCode = Utils.findRequiredViewAsType(source, R.id.txvVerificationCode, "field 'txvVerificationCode'", EditText.class);
    target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txvPageTitle, "field 'txvPageTitle'", TextView.class);
    // step1 and step2 are kept as plain views because the activity only changes their visibility.
    target.step1 = Utils.findRequiredView(source, R.id.step1, "field 'step1'");
    target.step2 = Utils.findRequiredView(source, R.id.step2, "field 'step2'");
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
    view = Utils.findRequiredView(source, R.id.imgConfirmShow, "field 'imgConfirmShow' and method 'onShowConfirmPd'");
    target.imgConfirmShow = Utils.castView(view, R.id.imgConfirmShow, "field 'imgConfirmShow'", ImageView.class);
    imgConfirmShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowConfirmPd(p0);
      }
    });
    // back, btnSignUp, btnNext and btnSubmit are bound only for clicks, so the activity has no
    // fields for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignUp, "method 'onSignUp'");
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onNext'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmit'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail the null check above.
    this.target = null;

    target.txvUserName = null;
    target.txvGetVCode = null;
    target.txvPassword = null;
    target.txvConfirmPassword = null;
    target.txvVerificationCode = null;
    target.txvPageTitle = null;
    target.step1 = null;
    target.step2 = null;
    target.imgShow = null;
    target.imgDel = null;
    target.imgConfirmShow = null;

    // Removing the listeners drops their references to the activity, whose fields were cleared
    // just before.
    txvGetVCodeView.setOnClickListener(null);
    txvGetVCodeView = null;
    imgShowView.setOnClickListener(null);
    imgShowView = null;
    imgDelView.setOnClickListener(null);
    imgDelView = null;
    imgConfirmShowView.setOnClickListener(null);
    imgConfirmShowView = null;
    backView.setOnClickListener(null);
    backView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
