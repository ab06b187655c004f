package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

/**
 * Binds the activity's views and routes their clicks to its handlers. The views with listeners are
 * kept so unbind can detach them.
 */
public class EditCompanyMemberActivity_ViewBinding implements Unbinder {
  private EditCompanyMemberActivity target;

  private View view2131231278;

  private View view2131231226;

  private View view2131231262;

  private View view2131231227;

  private View view2131230791;

  public EditCompanyMemberActivity_ViewBinding(EditCompanyMemberActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EditCompanyMemberActivity_ViewBinding(final EditCompanyMemberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the message names the field and
    // method that need it.
    view = Utils.findRequiredView(source, R.id.txvSubmit, "field 'txvSubmit' and method 'onSubmit'");
    target.txvSubmit = Utils.castView(view, R.id.txvSubmit, "field 'txvSubmit'", TextView.class);
    view2131231278 = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a double tap does
    // not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvDel, "field 'txvDel' and method 'onDel'");
    target.txvDel = Utils.castView(view, R.id.txvDel, "field 'txvDel'", TextView.class);
    view2131231226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvPermission, "field 'txvPermission' and method 'onSelectPermission'");
    target.txvPermission = Utils.castView(view, R.id.txvPermission, "field 'txvPermission'", TextView.class);
    view2131231262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPermission(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvDepart, "field 'txvDepart' and method 'onSelectDepart'");
    target.txvDepart = Utils.castView(view, R.id.txvDepart, "field 'txvDepart'", TextView.class);
    view2131231227 = view;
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
    // Kept as a plain View because only its visibility is changed.
    target.viewDepart = Utils.findRequiredView(source, R.id.viewDepart, "field 'viewDepart'");
    target.txvTipDepart = Utils.findRequiredViewAsType(source, R.id.txvTipDepart, "field 'txvTipDepart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    view2131230791 = view;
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
    // Unbinding twice is an error. Clearing target first makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops stale views from being used after unbinding.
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

    // Detaching the listeners breaks the link from the views back to the activity.
    view2131231278.setOnClickListener(null);
    view2131231278 = null;
    view2131231226.setOnClickListener(null);
    view2131231226 = null;
    view2131231262.setOnClickListener(null);
    view2131231262 = null;
    view2131231227.setOnClickListener(null);
    view2131231227 = null;
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
  }
}
