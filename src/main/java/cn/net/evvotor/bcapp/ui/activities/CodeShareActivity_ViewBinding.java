/*
 * Wires a CodeShareActivity to its layout by looking up each required view by id under a root
 * view, storing the text, image and layout views in the activity's fields, and attaching click
 * listeners that forward to the activity's onShowCode, onBack and onShare. The one-argument
 * constructor uses the window's decor view as that root. unbind undoes the wiring: it clears the
 * activity's fields and removes the listeners, and a second call throws.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class CodeShareActivity_ViewBinding implements Unbinder {
  private CodeShareActivity target;

  /**
   * Kept only so unbind can detach the listener; the back and share views are likewise held just
   * for that.
   */
  private View imgCodeView;

  private View backView;

  private View btnShareView;

  public CodeShareActivity_ViewBinding(CodeShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CodeShareActivity_ViewBinding(final CodeShareActivity target, View source) {
    this.target = target;

    View view;
    target.txvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'txvName'", TextView.class);
    target.txvTime = Utils.findRequiredViewAsType(source, R.id.txvTime, "field 'txvTime'", TextView.class);
    // imgCode is both a bound field and a click target, so it is found once as a plain View and
    // then cast, letting the same reference be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.imgCode, "field 'imgCode' and method 'onShowCode'");
    target.imgCode = Utils.castView(view, R.id.imgCode, "field 'imgCode'", ImageView.class);
    imgCodeView = view;
    // A debouncing listener ignores rapid repeat taps, so onShowCode runs once per burst rather
    // than once per touch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowCode(p0);
      }
    });
    target.codeLayout = Utils.findRequiredView(source, R.id.codeLayout, "field 'codeLayout'");
    target.txvOverdue = Utils.findRequiredViewAsType(source, R.id.txvOverdue, "field 'txvOverdue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onShare'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CodeShareActivity target = this.target;
    // A null target marks bindings that were already cleared, so a repeated unbind fails fast
    // instead of touching views that are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvName = null;
    target.txvTime = null;
    target.imgCode = null;
    target.codeLayout = null;
    target.txvOverdue = null;

    imgCodeView.setOnClickListener(null);
    imgCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
