/*
 * Connects WebActivity's annotated fields and click handlers to views in the inflated layout, and
 * disconnects them again. The constructor looks up each id in the source view, which the
 * one-argument form takes from the window's decor view, and casts where a type is needed. For the
 * five clickable views it wraps the activity's handler in a DebouncingOnClickListener and keeps
 * the view for later. unbind may run only once; it nulls the activity's fields and removes those
 * listeners.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.IFWebView;

public class WebActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private WebActivity target;

    /**
     * These view references exist only so unbind can detach listeners after the activity's fields
     * have been nulled.
     */
    private View backView;
    private View imgCloseView;
    private View sarsHistoryView;
    private View btnPhoneView;
    private View btnCallPhoneView;

    public WebActivity_ViewBinding(WebActivity target) {
        // Searching the decor view covers every id in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks the id, so a
        // renamed id breaks here at bind time.
        target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBack'");
        // castView checks the found view against the field type, naming the field if it does not
        // match.
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled, so onBack cannot fire twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
        target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txvPageTitle, "field 'txvPageTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", IFWebView.class);
        view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onClose'");
        target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
        imgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sarsHistory, "field 'sarsHistory' and method 'onSarsHistory'");
        target.sarsHistory = Utils.castView(view, R.id.sarsHistory, "field 'sarsHistory'", TextView.class);
        sarsHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSarsHistory(p0);
            }
        });
        target.lnlPhone = Utils.findRequiredView(source, R.id.lnlPhone, "field 'lnlPhone'");
        target.txvPhone = Utils.findRequiredViewAsType(source, R.id.txvPhone, "field 'txvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnPhone, "field 'btnPhone' and method 'onPhone'");
        target.btnPhone = Utils.castView(view, R.id.btnPhone, "field 'btnPhone'", Button.class);
        btnPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhone(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCallPhone, "field 'btnCallPhone' and method 'onCallPhone'");
        target.btnCallPhone = Utils.castView(view, R.id.btnCallPhone, "field 'btnCallPhone'", Button.class);
        btnCallPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallPhone(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // A second call throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, so the checks above see the unbound state even if a
        // later step fails.
        this.target = null;

        target.header = null;
        target.back = null;
        target.txvPageTitle = null;
        target.webView = null;
        target.imgClose = null;
        target.sarsHistory = null;
        target.lnlPhone = null;
        target.txvPhone = null;
        target.btnPhone = null;
        target.btnCallPhone = null;

        // Removing the listeners drops their captured reference to the activity, so the views no
        // longer keep it reachable.
        backView.setOnClickListener(null);
        backView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
        sarsHistoryView.setOnClickListener(null);
        sarsHistoryView = null;
        btnPhoneView.setOnClickListener(null);
        btnPhoneView = null;
        btnCallPhoneView.setOnClickListener(null);
        btnCallPhoneView = null;
    }
}
