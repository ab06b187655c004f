/*
 * Connects a SearchCompanyMemberActivity to its views. The constructor finds the list, the search
 * box and the delete icon by id and stores them in the activity's fields. It then gives the delete
 * icon and the cancel text debounced click listeners that forward to onDelText and onBack. unbind
 * reverses all of this and works only once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class SearchCompanyMemberActivity_ViewBinding implements Unbinder {
  private SearchCompanyMemberActivity target;

  private View imgDelView;

  private View txvCancelView;

  @UiThread
  public SearchCompanyMemberActivity_ViewBinding(SearchCompanyMemberActivity target) {
    // The one-argument form searches the activity window's decor view, so every id is looked up
    // across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCompanyMemberActivity_ViewBinding(final SearchCompanyMemberActivity target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    // imgDel is both a field and a click source, so one lookup is cast into the field and also
    // kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.imgDel, "field 'imgDel' and method 'onDelText'");
    target.imgDel = Utils.castView(view, R.id.imgDel, "field 'imgDel'", ImageView.class);
    imgDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelText(p0);
      }
    });
    // txvCancel has no field on the activity, so this binding only keeps the view in order to
    // detach its listener later.
    view = Utils.findRequiredView(source, R.id.txvCancel, "method 'onBack'");
    txvCancelView = view;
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
    SearchCompanyMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target right after the check makes any second unbind call throw instead of clearing
    // fields twice.
    this.target = null;

    target.listView = null;
    target.edtSearch = null;
    target.imgDel = null;

    // Listeners are removed because the anonymous listeners capture the activity, and the views
    // would otherwise keep holding them.
    imgDelView.setOnClickListener(null);
    imgDelView = null;
    txvCancelView.setOnClickListener(null);
    txvCancelView = null;
  }
}
