/*
 * Connects AboutActivity's layout to its fields and click methods. The constructor looks up each
 * view by id, assigns the two TextViews and attaches debouncing click listeners that call onBack,
 * toMarket, onPrivacy and onAgreement. unbind undoes all of it. The clickable views are kept in
 * fields so unbind can detach their listeners.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View backView;

  private View updateBgView;

  private View txvPrivacyView;

  private View txvAgreementView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent, naming the field or method in the message.
    target.txvVersion = Utils.findRequiredViewAsType(source, R.id.txvVersion, "field 'txvVersion'", TextView.class);
    target.txvTip = Utils.findRequiredViewAsType(source, R.id.txvTip, "field 'txvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateBg, "method 'toMarket'");
    updateBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toMarket(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvPrivacy, "method 'onPrivacy'");
    txvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrivacy(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvAgreement, "method 'onAgreement'");
    txvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAgreement(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops references back to the activity and its views.
    target.txvVersion = null;
    target.txvTip = null;

    backView.setOnClickListener(null);
    backView = null;
    updateBgView.setOnClickListener(null);
    updateBgView = null;
    txvPrivacyView.setOnClickListener(null);
    txvPrivacyView = null;
    txvAgreementView.setOnClickListener(null);
    txvAgreementView = null;
  }
}
