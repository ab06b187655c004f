/*
 * Connects MyCarsActivity to its layout. The constructor assigns the no_prompt and imgCarBg views
 * to the activity's fields. It wires four click targets (back, txvMore, txvBindCar and
 * searchNumber) to onBack, onMore, txvBindCar and searchNumber through debouncing listeners. Each
 * clicked view is kept in its own field so unbind can remove its listener and drop the reference.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class MyCarsActivity_ViewBinding implements Unbinder {
  private MyCarsActivity target;

  private View backView;

  private View txvMoreView;

  private View txvBindCarView;

  private View searchNumberView;

  @UiThread
  public MyCarsActivity_ViewBinding(MyCarsActivity target) {
    // Uses the window's decor view as the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCarsActivity_ViewBinding(final MyCarsActivity target, View source) {
    this.target = target;

    // This variable is reused for each click target in turn, and each view is stored in its field
    // before its listener is set.
    View view;
    target.no_prompt = Utils.findRequiredViewAsType(source, R.id.no_prompt, "field 'no_prompt'", LinearLayout.class);
    target.imgCarBg = Utils.findRequiredViewAsType(source, R.id.imgCarBg, "field 'imgCarBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvMore, "method 'onMore'");
    txvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvBindCar, "method 'txvBindCar'");
    txvBindCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txvBindCar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchNumber, "method 'searchNumber'");
    searchNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchNumber(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCarsActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_prompt = null;
    target.imgCarBg = null;

    // Removing each listener stops these views from calling into the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    txvMoreView.setOnClickListener(null);
    txvMoreView = null;
    txvBindCarView.setOnClickListener(null);
    txvBindCarView = null;
    searchNumberView.setOnClickListener(null);
    searchNumberView = null;
  }
}
