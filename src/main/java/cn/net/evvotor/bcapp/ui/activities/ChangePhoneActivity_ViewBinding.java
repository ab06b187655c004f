/*
 * Connects ChangePhoneActivity to its layout by finding each view by id under a root view,
 * assigning the activity's fields, and attaching debouncing click listeners that call onGetVCode,
 * onDelText, onBack and onSubmit. References to the four clicked views are kept so that unbind can
 * remove their listeners and clear the activity's fields; unbind may run only once.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    private ChangePhoneActivity target;

    private View txvGetVCodeView;

    private View imgDelView;

    private View backView;

    private View btnSubmitView;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole activity.
     */
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type fails here with the quoted description.
        target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txvUserName, "field 'txvUserName'", EditText.class);
        // txvGetVCode is both a field and a click target, so the found view is cast for the field
        // and also kept for unbind.
        view = Utils.findRequiredView(source, R.id.txvGetVCode, "field 'txvGetVCode' and method 'onGetVCode'");
        target.txvGetVCode = Utils.castView(view, R.id.txvGetVCode, "field 'txvGetVCode'", TextView.class);
        txvGetVCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetVCode(p0);
            }
        });
        // txvVerificationCode is only read by onSubmit, so it gets a field but no listener.
        target.txvVerificationCode = Utils.findRequiredViewAsType(source, R.id.txvVerificationCode, "field 'txvVerificationCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.imgDel, "field 'imgDel' and method 'onDelText'");
        target.imgDel = Utils.castView(view, R.id.imgDel, "field 'imgDel'", ImageView.class);
        imgDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDelText(p0);
            }
        });
        // back and btnSubmit get listeners only; the activity has no fields for them.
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
        // target is cleared before anything else, so a second unbind throws instead of touching
        // views already set to null.
        ChangePhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txvUserName = null;
        target.txvGetVCode = null;
        target.txvVerificationCode = null;
        target.imgDel = null;

        txvGetVCodeView.setOnClickListener(null);
        txvGetVCodeView = null;
        imgDelView.setOnClickListener(null);
        imgDelView = null;
        backView.setOnClickListener(null);
        backView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
