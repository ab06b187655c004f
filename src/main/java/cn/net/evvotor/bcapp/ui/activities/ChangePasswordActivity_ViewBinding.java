/*
 * Connects ChangePasswordActivity to its layout. The constructor finds each view by id under a
 * root view, stores it in the activity's fields, and attaches debouncing click listeners that
 * forward to the activity's handler methods. It keeps its own reference to every clicked view so
 * that unbind can later detach the listeners and clear the activity's fields. Binding must happen
 * before the activity touches those fields, and unbind may run only once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    private View imgOldShowView;

    private View imgShowView;

    private View imgConfirmShowView;

    private View backView;

    private View btnSubmitView;

    /**
     * The one-argument form searches the activity's whole window by using its decor view as the
     * root.
     */
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has another type, so a layout change shows up here rather than as a null later.
        target.txvOldPassword = Utils.findRequiredViewAsType(source, R.id.txvOldPassword, "field 'txvOldPassword'", EditText.class);
        target.txvPassword = Utils.findRequiredViewAsType(source, R.id.txvPassword, "field 'txvPassword'", EditText.class);
        target.txvConfirmPassword = Utils.findRequiredViewAsType(source, R.id.txvConfirmPassword, "field 'txvConfirmPassword'", EditText.class);
        // Views that are both a field and a click target are looked up once, cast for the field,
        // and kept in a private reference for unbind.
        view = Utils.findRequiredView(source, R.id.imgOldShow, "field 'imgOldShow' and method 'onShowOldPd'");
        target.imgOldShow = Utils.castView(view, R.id.imgOldShow, "field 'imgOldShow'", ImageView.class);
        imgOldShowView = view;
        // Each listener is an anonymous class holding target, so it keeps the activity reachable
        // until unbind removes it. The debouncing listener drops a click that follows another too
        // quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowOldPd(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgShow, "field 'imgShow' and method 'onShowPd'");
        target.imgShow = Utils.castView(view, R.id.imgShow, "field 'imgShow'", ImageView.class);
        imgShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowPd(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgConfirmShow, "field 'imgConfirmShow' and method 'onShowConfirmPd'");
        target.imgConfirmShow = Utils.castView(view, R.id.imgConfirmShow, "field 'imgConfirmShow'", ImageView.class);
        imgConfirmShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowConfirmPd(p0);
            }
        });
        // back and btnSubmit only carry handlers, so the activity has no field for them.
        view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmit'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmit(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second call fail with IllegalStateException instead of
        // reaching views that were already released.
        ChangePasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txvOldPassword = null;
        target.txvPassword = null;
        target.txvConfirmPassword = null;
        target.imgOldShow = null;
        target.imgShow = null;
        target.imgConfirmShow = null;

        imgOldShowView.setOnClickListener(null);
        imgOldShowView = null;
        imgShowView.setOnClickListener(null);
        imgShowView = null;
        imgConfirmShowView.setOnClickListener(null);
        imgConfirmShowView = null;
        backView.setOnClickListener(null);
        backView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
