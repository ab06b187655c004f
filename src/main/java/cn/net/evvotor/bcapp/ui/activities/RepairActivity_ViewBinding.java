/*
 * Connects RepairActivity's annotated fields to views found under a root view and wires the
 * add-image, back and submit views to their handlers. Each view is looked up with
 * Utils.findRequiredView or findRequiredViewAsType, which fail with a message naming the field or
 * method if an id is absent or the type doesn't match. unbind undoes all of this and may run only
 * once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.FlowGroupView;

public class RepairActivity_ViewBinding implements Unbinder {
  private RepairActivity target;

  private View viewAddImage;

  private View viewBack;

  private View viewSubmit;

  /**
   * Uses the window's decor view as the root, so every id must be present in the activity's
   * layout.
   */
  public RepairActivity_ViewBinding(RepairActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RepairActivity_ViewBinding(final RepairActivity target, View source) {
    this.target = target;

    View view;
    target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txvPageTitle, "field 'txvPageTitle'", TextView.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtTel = Utils.findRequiredViewAsType(source, R.id.edtTel, "field 'edtTel'", EditText.class);
    target.txvAddress = Utils.findRequiredViewAsType(source, R.id.txvAddress, "field 'txvAddress'", TextView.class);
    target.txvEvent = Utils.findRequiredViewAsType(source, R.id.txvEvent, "field 'txvEvent'", TextView.class);
    target.edtBuild = Utils.findRequiredViewAsType(source, R.id.edtBuild, "field 'edtBuild'", EditText.class);
    target.panelImage = Utils.findRequiredViewAsType(source, R.id.panelImage, "field 'panelImage'", FlowGroupView.class);
    // addImage is both a bound field and a click target, so one lookup serves both, and the view
    // is kept for unbind.
    view = Utils.findRequiredView(source, R.id.addImage, "field 'addImage' and method 'onSelectImage'");
    target.addImage = view;
    viewAddImage = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a rapid double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmit'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RepairActivity target = this.target;
    // The first call clears target, so a second call throws instead of touching freed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvPageTitle = null;
    target.edtContent = null;
    target.edtName = null;
    target.edtTel = null;
    target.txvAddress = null;
    target.txvEvent = null;
    target.edtBuild = null;
    target.panelImage = null;
    target.addImage = null;

    // Removing the listeners stops these views from holding the activity through the handlers.
    viewAddImage.setOnClickListener(null);
    viewAddImage = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
