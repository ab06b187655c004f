/*
 * Binds the Me screen's views to a MeFragment: the constructor looks views up by id in the
 * fragment's root view, stores eight of them in the fragment's fields and gives sixteen views a
 * debounced click listener that forwards to a fragment handler. Each clicked view is also kept in
 * a field here, so unbind can remove those listeners later. unbind must come after the constructor
 * and only once; it clears both the fragment's fields and this object's references.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that null to detect a
   * second call.
   */
  private MeFragment target;

  /**
   * This and the following View fields hold each view that got a click listener, only so that
   * unbind can remove the listener again; the fragment itself never sees them.
   */
  private View txvNameView;

  private View btnLoginView;

  private View btnSignUpView;

  private View txvAboutView;

  private View txvSettingView;

  private View funcBg1View;

  private View funcBg2View;

  private View imgEditView;

  private View txvFaceView;

  private View txvAttendanceView;

  private View txvFeedbackView;

  private View pointsView;

  private View txvMyActivityView;

  private View txvMyOrderView;

  private View btnExchangeView;

  private View userIconCardView;

  /**
   * Every lookup is required: if the layout lacks an id, or a view has the wrong class, Butter
   * Knife's Utils throws IllegalStateException with the quoted description. The layout given to
   * the fragment must therefore contain all of these ids.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.txvLoginTip = Utils.findRequiredViewAsType(source, R.id.txvLoginTip, "field 'txvLoginTip'", TextView.class);
    target.loginButtons = Utils.findRequiredView(source, R.id.loginButtons, "field 'loginButtons'");
    // txvName is both a fragment field and a click target, so the view is found once and then cast
    // for the field; the description names both uses so a lookup failure points at either.
    view = Utils.findRequiredView(source, R.id.txvName, "field 'txvName' and method 'onEditRealName'");
    target.txvName = Utils.castView(view, R.id.txvName, "field 'txvName'", TextView.class);
    txvNameView = view;
    // Butter Knife's DebouncingOnClickListener drops a second click that arrives before the first
    // has been handled, so a quick double tap opens a handler once. The anonymous class captures
    // the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditRealName(v);
      }
    });
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", ImageView.class);
    target.txvPoints = Utils.findRequiredViewAsType(source, R.id.txvPoints, "field 'txvPoints'", TextView.class);
    target.txvFuncTip1 = Utils.findRequiredViewAsType(source, R.id.txvFuncTip1, "field 'txvFuncTip1'", TextView.class);
    target.txvFuncTip2 = Utils.findRequiredViewAsType(source, R.id.txvFuncTip2, "field 'txvFuncTip2'", TextView.class);
    target.func2Remind = Utils.findRequiredViewAsType(source, R.id.func2Remind, "field 'func2Remind'", ImageView.class);
    // Views that only carry a handler are not cast, so their class does not matter here; only
    // their id must exist.
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onLogin'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignUp, "method 'onRegister'");
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvAbout, "method 'onAbout'");
    txvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAbout(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvSetting, "method 'onSetting'");
    txvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.funcBg1, "method 'onMyHouse'");
    funcBg1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyHouse(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.funcBg2, "method 'onMyCompany'");
    funcBg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyCompany(v);
      }
    });
    // imgEdit uses the same handler as txvName, so tapping either the name or the edit icon
    // reaches onEditRealName; the View argument tells which one was tapped.
    view = Utils.findRequiredView(source, R.id.imgEdit, "method 'onEditRealName'");
    imgEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditRealName(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvFace, "method 'onInputFace'");
    txvFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInputFace(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvAttendance, "method 'onAttendance'");
    txvAttendanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttendance(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvFeedback, "method 'onFeedback'");
    txvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedback(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.points, "method 'onMyPoint'");
    pointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyPoint(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvMyActivity, "method 'onMyActivity'");
    txvMyActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyActivity(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvMyOrder, "method 'onMyOrder'");
    txvMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyOrder(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExchange, "method 'onExchange'");
    btnExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExchange(v);
      }
    });
    // userIconCard is the last binding; the layout must still contain it, or the constructor
    // throws before returning.
    view = Utils.findRequiredView(source, R.id.userIconCard, "method 'onPortrait'");
    userIconCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPortrait(v);
      }
    });
  }

  /**
   * Reads target into a local before nulling the field, so a second call fails fast with
   * IllegalStateException instead of touching views a second time.
   */
  @Override
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views whose hierarchy has gone away.
    target.txvLoginTip = null;
    target.loginButtons = null;
    target.txvName = null;
    target.userIcon = null;
    target.txvPoints = null;
    target.txvFuncTip1 = null;
    target.txvFuncTip2 = null;
    target.func2Remind = null;

    // Each listener captured the fragment through target, so clearing them stops the views from
    // keeping the fragment reachable; the stored views are then dropped too.
    txvNameView.setOnClickListener(null);
    txvNameView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    txvAboutView.setOnClickListener(null);
    txvAboutView = null;
    txvSettingView.setOnClickListener(null);
    txvSettingView = null;
    funcBg1View.setOnClickListener(null);
    funcBg1View = null;
    funcBg2View.setOnClickListener(null);
    funcBg2View = null;
    imgEditView.setOnClickListener(null);
    imgEditView = null;
    txvFaceView.setOnClickListener(null);
    txvFaceView = null;
    txvAttendanceView.setOnClickListener(null);
    txvAttendanceView = null;
    txvFeedbackView.setOnClickListener(null);
    txvFeedbackView = null;
    pointsView.setOnClickListener(null);
    pointsView = null;
    txvMyActivityView.setOnClickListener(null);
    txvMyActivityView = null;
    txvMyOrderView.setOnClickListener(null);
    txvMyOrderView = null;
    btnExchangeView.setOnClickListener(null);
    btnExchangeView = null;
    userIconCardView.setOnClickListener(null);
    userIconCardView = null;
  }
}
