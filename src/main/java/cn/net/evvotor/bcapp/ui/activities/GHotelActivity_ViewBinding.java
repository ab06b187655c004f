/*
 * Wires click handling for GHotelActivity. The constructor looks up six required views in the
 * given root, which is the window's decor view by default. It keeps each view in a field and
 * attaches a debouncing listener that forwards the click to the matching method on the activity.
 * unbind() reverses this by clearing the target, removing every listener and dropping the view
 * references. It may run only once, because a second call throws IllegalStateException.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class GHotelActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and that null is how a repeated unbind is detected.
   */
  private GHotelActivity target;

  private View viewBack;

  private View viewCard2;

  private View viewCard5;

  private View viewCard1;

  private View viewCard3;

  private View viewCard4;

  @UiThread
  public GHotelActivity_ViewBinding(GHotelActivity target) {
    // The decor view is the root of the whole window, so every lookup below searches the
    // activity's full view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GHotelActivity_ViewBinding(final GHotelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the handler that needed the view for that error.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
    // The debouncing listener suppresses clicks that arrive before the previous click has finished
    // dispatching, so a rapid double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    // Ids and handlers pair one to one: hotel1 to hotel5 call onHotel1 to onHotel5, whatever order
    // they are bound in.
    view = Utils.findRequiredView(source, R.id.hotel2, "method 'onHotel2'");
    viewCard2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHotel2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel5, "method 'onHotel5'");
    viewCard5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHotel5(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel1, "method 'onHotel1'");
    viewCard1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHotel1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel3, "method 'onHotel3'");
    viewCard3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHotel3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel4, "method 'onHotel4'");
    viewCard4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHotel4(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled first, so this check rejects any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCard2.setOnClickListener(null);
    viewCard2 = null;
    viewCard5.setOnClickListener(null);
    viewCard5 = null;
    viewCard1.setOnClickListener(null);
    viewCard1 = null;
    viewCard3.setOnClickListener(null);
    viewCard3 = null;
    viewCard4.setOnClickListener(null);
    viewCard4 = null;
  }
}
