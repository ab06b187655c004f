/*
 * Connects EditCompanyMemberActivity's fields and click handlers to the views of its layout. The
 * constructor looks up each required view by id and stores it in the target's field. For the five
 * clickable views it also keeps a reference and installs a listener that forwards to the matching
 * handler. unbind reverses all of this exactly once, clearing the target's fields and removing the
 * listeners.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class EditCompanyMemberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private EditCompanyMemberActivity target;

  /**
   * These view references are kept only so unbind can remove their listeners.
   */
  private View txvSubmitView;

  private View txvDelView;

  private View txvPermissionView;

  private View txvDepartView;

  private View backView;

  public EditCompanyMemberActivity_ViewBinding(EditCompanyMemberActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public EditCompanyMemberActivity_ViewBinding(final EditCompanyMemberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing. The description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.txvSubmit, "field 'txvSubmit' and method 'onSubmit'");
    target.txvSubmit = Utils.castView(view, R.id.txvSubmit, "field 'txvSubmit'", TextView.class);
    txvSubmitView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives right after another,
    // which limits double submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvDel, "field 'txvDel' and method 'onDel'");
    target.txvDel = Utils.castView(view, R.id.txvDel, "field 'txvDel'", TextView.class);
    txvDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvPermission, "field 'txvPermission' and method 'onSelectPermission'");
    target.txvPermission = Utils.castView(view, R.id.txvPermission, "field 'txvPermission'", TextView.class);
    txvPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPermission(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvDepart, "field 'txvDepart' and method 'onSelectDepart'");
    target.txvDepart = Utils.castView(view, R.id.txvDepart, "field 'txvDepart'", TextView.class);
    txvDepartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectDepart(p0);
      }
    });
    target.txvPhone = Utils.findRequiredViewAsType(source, R.id.txvPhone, "field 'txvPhone'", EditText.class);
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txvUserName, "field 'txvUserName'", EditText.class);
    target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txvPageTitle, "field 'txvPageTitle'", TextView.class);
    target.txvTipTitle = Utils.findRequiredViewAsType(source, R.id.txvTipTitle, "field 'txvTipTitle'", TextView.class);
    target.txvTipContent = Utils.findRequiredViewAsType(source, R.id.txvTipContent, "field 'txvTipContent'", TextView.class);
    target.txvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'txvName'", TextView.class);
    target.txvAddress = Utils.findRequiredViewAsType(source, R.id.txvAddress, "field 'txvAddress'", TextView.class);
    // viewDepart is typed as a plain View, so it needs no cast.
    target.viewDepart = Utils.findRequiredView(source, R.id.viewDepart, "field 'viewDepart'");
    target.txvTipDepart = Utils.findRequiredViewAsType(source, R.id.txvTipDepart, "field 'txvTipDepart'", TextView.class);
    // The back control has no field on the activity; only its click is bound.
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
  public void unbind() {
    EditCompanyMemberActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvSubmit = null;
    target.txvDel = null;
    target.txvPermission = null;
    target.txvDepart = null;
    target.txvPhone = null;
    target.txvUserName = null;
    target.txvPageTitle = null;
    target.txvTipTitle = null;
    target.txvTipContent = null;
    target.txvName = null;
    target.txvAddress = null;
    target.viewDepart = null;
    target.txvTipDepart = null;

    // Removing the listeners means the views no longer hold handlers that point at the activity.
    txvSubmitView.setOnClickListener(null);
    txvSubmitView = null;
    txvDelView.setOnClickListener(null);
    txvDelView = null;
    txvPermissionView.setOnClickListener(null);
    txvPermissionView = null;
    txvDepartView.setOnClickListener(null);
    txvDepartView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
