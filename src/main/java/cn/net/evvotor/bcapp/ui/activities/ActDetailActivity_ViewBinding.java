/*
 * Connects ActDetailActivity to its layout. The constructor looks up each required view in the
 * source view and stores it in the activity's matching field, then attaches click listeners that
 * call onBack, onCloseImage and onSubmit. unbind clears every field and listener and may run only
 * once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

import com.google.android.material.tabs.TabLayout;

public class ActDetailActivity_ViewBinding implements Unbinder {
  private ActDetailActivity target;

  private View backView;

  private View closeImageView;

  private View submitView;

  /**
   * Uses the window's decor view as the source, so the activity's content view must already be
   * set.
   */
  public ActDetailActivity_ViewBinding(ActDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActDetailActivity_ViewBinding(final ActDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type makes the lookup throw, and the quoted field or
    // method name appears in the message.
    target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txvPageTitle, "field 'txvPageTitle'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txvActivity = Utils.findRequiredViewAsType(source, R.id.txvActivity, "field 'txvActivity'", TextView.class);
    target.txvTime = Utils.findRequiredViewAsType(source, R.id.txvTime, "field 'txvTime'", TextView.class);
    target.txvPosition = Utils.findRequiredViewAsType(source, R.id.txvPosition, "field 'txvPosition'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.imgFlag, "field 'imgFlag'", ImageView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.lnlPay = Utils.findRequiredView(source, R.id.lnlPay, "field 'lnlPay'");
    target.imgPayBlur = Utils.findRequiredViewAsType(source, R.id.imgPayBlur, "field 'imgPayBlur'", ImageView.class);
    target.imgResult = Utils.findRequiredViewAsType(source, R.id.imgResult, "field 'imgResult'", ImageView.class);
    target.txvPayResult = Utils.findRequiredViewAsType(source, R.id.txvPayResult, "field 'txvPayResult'", TextView.class);
    target.txvPayTip = Utils.findRequiredViewAsType(source, R.id.txvPayTip, "field 'txvPayTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    // The debouncing listener ignores rapid repeat clicks, which also keeps a double tap from
    // calling onSubmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onCloseImage'");
    closeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onSubmit, "method 'onSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActDetailActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvPageTitle = null;
    target.btnSubmit = null;
    target.imgIcon = null;
    target.txvActivity = null;
    target.txvTime = null;
    target.txvPosition = null;
    target.viewPager = null;
    target.imgFlag = null;
    target.tabs = null;
    target.lnlPay = null;
    target.imgPayBlur = null;
    target.imgResult = null;
    target.txvPayResult = null;
    target.txvPayTip = null;

    // Listeners are removed so the views stop holding references back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    closeImageView.setOnClickListener(null);
    closeImageView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
