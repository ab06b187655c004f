/*
 * Connects MyAttendanceActivity to its layout. The constructor looks up the calendar and list
 * views by id, assigns them to the activity's fields, and sends clicks on the back view to onBack
 * through a debouncing listener. unbind undoes each of these steps.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.IFCalendarView;

public class MyAttendanceActivity_ViewBinding implements Unbinder {
  private MyAttendanceActivity target;

  private View backView;

  @UiThread
  public MyAttendanceActivity_ViewBinding(MyAttendanceActivity target) {
    // The one-argument form uses the window's decor view as the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAttendanceActivity_ViewBinding(final MyAttendanceActivity target, View source) {
    this.target = target;

    View view;
    target.daySelect = Utils.findRequiredViewAsType(source, R.id.daySelect, "field 'daySelect'", IFCalendarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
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
  @CallSuper
  public void unbind() {
    MyAttendanceActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.daySelect = null;
    target.listView = null;

    // Removing the listener stops the back view from calling onBack after unbinding.
    backView.setOnClickListener(null);
    backView = null;
  }
}
