/*
 * Connects SettingActivity's portrait image, user name and bind-status fields, plus its six
 * clickable rows, to views under a root view. The three fields are filled first. Then each
 * clickable view is kept in its own field and given a debounced listener that forwards to the
 * matching activity method for back, logout, account, password, portrait or WeChat bind. unbind
 * clears the three fields, removes all six listeners and forgets the views. Because target is
 * nulled on the first call, unbind can run only once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View backView;

  private View itemLogoutView;

  private View itemAccountView;

  private View itemChangePwView;

  private View itemPortraitView;

  private View itemBindWXView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the root, so every id is searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given type; the
    // quoted text names the field in that error.
    target.imgPortrait = Utils.findRequiredViewAsType(source, R.id.imgPortrait, "field 'imgPortrait'", ImageView.class);
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txvUserName, "field 'txvUserName'", TextView.class);
    target.txvBind = Utils.findRequiredViewAsType(source, R.id.txvBind, "field 'txvBind'", TextView.class);
    // Clickable rows have no field on the activity; each view is kept here only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemLogout, "method 'onLogout'");
    itemLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout(p0);
      }
    });
    // The account row is wired to onChangePhone, so tapping it opens the phone change screen.
    view = Utils.findRequiredView(source, R.id.itemAccount, "method 'onChangePhone'");
    itemAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePhone(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemChangePw, "method 'onChangePassword'");
    itemChangePwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemPortrait, "method 'onItemPortrait'");
    itemPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemPortrait(p0);
      }
    });
    // Clicks on the bind row reach onBindWX even when already bound; that method itself returns
    // early in that case.
    view = Utils.findRequiredView(source, R.id.itemBindWX, "method 'onBindWX'");
    itemBindWXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindWX(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target right after the check makes a repeated unbind throw instead of running twice.
    this.target = null;

    target.imgPortrait = null;
    target.txvUserName = null;
    target.txvBind = null;

    // Each listener is removed before its view is forgotten, so the views stop holding listeners
    // that capture the activity.
    backView.setOnClickListener(null);
    backView = null;
    itemLogoutView.setOnClickListener(null);
    itemLogoutView = null;
    itemAccountView.setOnClickListener(null);
    itemAccountView = null;
    itemChangePwView.setOnClickListener(null);
    itemChangePwView = null;
    itemPortraitView.setOnClickListener(null);
    itemPortraitView = null;
    itemBindWXView.setOnClickListener(null);
    itemBindWXView = null;
  }
}
