/*
 * Wires MyCompanyApply1Activity's form. It assigns the five view fields the activity reads, and
 * attaches debounced click listeners that forward taps on the company, department, back and submit
 * views to the activity's handlers. Each required lookup throws if the id is missing or the view
 * has the wrong type. unbind undoes all of this once: it nulls the activity's view fields and
 * removes the four listeners.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

/**
 * Binds the application form's views and routes their clicks. The views with listeners are kept
 * so unbind can detach them.
 */
public class MyCompanyApply1Activity_ViewBinding implements Unbinder {
  private MyCompanyApply1Activity target;

  private View txvCompanyView;

  private View txvDepartView;

  private View backView;

  private View txvSubmitView;

  public MyCompanyApply1Activity_ViewBinding(MyCompanyApply1Activity target) {
    // Searches from the window's decor view, so the layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public MyCompanyApply1Activity_ViewBinding(final MyCompanyApply1Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txvCompany, "field 'txvCompany' and method 'onSelectCompany'");
    // txvCompany is both a field and a click target, so the same view is cast for the field and
    // kept for unbind.
    target.txvCompany = Utils.castView(view, R.id.txvCompany, "field 'txvCompany'", TextView.class);
    txvCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCompany(p0);
      }
    });
    // txvDepart is handled the same way as txvCompany: it is assigned as a field and also kept so
    // its listener can be removed.
    view = Utils.findRequiredView(source, R.id.txvDepart, "field 'txvDepart' and method 'onSelectDepart'");
    target.txvDepart = Utils.castView(view, R.id.txvDepart, "field 'txvDepart'", TextView.class);
    txvDepartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectDepart(p0);
      }
    });
    // The three text inputs have no click handler, so no view reference is kept for them here.
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txvUserName, "field 'txvUserName'", EditText.class);
    target.txvPhone = Utils.findRequiredViewAsType(source, R.id.txvPhone, "field 'txvPhone'", EditText.class);
    target.txvDesc = Utils.findRequiredViewAsType(source, R.id.txvDesc, "field 'txvDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvSubmit, "method 'onSubmit'");
    txvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.target is nulled.
    MyCompanyApply1Activity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields keeps them from pointing at views of a layout that is no
    // longer in use.
    target.txvCompany = null;
    target.txvDepart = null;
    target.txvUserName = null;
    target.txvPhone = null;
    target.txvDesc = null;

    txvCompanyView.setOnClickListener(null);
    txvCompanyView = null;
    txvDepartView.setOnClickListener(null);
    txvDepartView = null;
    backView.setOnClickListener(null);
    backView = null;
    txvSubmitView.setOnClickListener(null);
    txvSubmitView = null;
  }
}
