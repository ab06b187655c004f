/*
 * A modal agreement dialog shows the privacy page in a web view and lets the user go on only after
 * ticking the agreement box. The toggle flips agreed and swaps the tick image and the OK
 * background. OK does nothing until agreed is true, then notifies the listener and closes, while
 * Cancel ends the whole process. Instances are shared per key through the IFDialogFragment
 * registry.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.config.ServiceAddress;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFDialogFragment;
import cn.net.evvotor.iframework.widgets.IFWebView;

import java.util.HashMap;

public class UserAgreementFragment extends IFDialogFragment {
    @BindView(R.id.webView)
    IFWebView webView;
    @BindView(R.id.imgAgreed)
    ImageView imgAgreed;
    @BindView(R.id.btnOK)
    TextView btnOK;
    @BindView(R.id.btnCancel)
    TextView btnCancel;

    IUserAgreementResult listener;

    public interface IUserAgreementResult{
        void onOK();
    }

    /**
     * On a registry hit the existing dialog is returned with its listener replaced, so the latest
     * caller is the one notified.
     */
    public static UserAgreementFragment newInstance(int key, IUserAgreementResult listener){
        UserAgreementFragment fragment = (UserAgreementFragment)IFDialogFragment.getDialogFragment(key);
        if (fragment != null) {
            fragment.listener = listener;
            return fragment;
        }
        fragment = new UserAgreementFragment();
        fragment.listener = listener;
        IFDialogFragment.addDialogFragment(key,fragment);
        return fragment;
    }

    @Override
    public void initData(HashMap<String, CacheData> datas) {
        super.initData(datas);
        webView.setUrl(ServiceAddress.privacy);
    }

    /**
     * Only the agreement toggle changes this, and onOK checks it before notifying.
     */
    boolean agreed = false;

    @OnClick(R.id.btnOK)
    public void onOK(View view){
        if (!agreed)
            return;
        if (listener != null)
            listener.onOK();
        dismiss();
    }

    @OnClick(R.id.btnCancel)
    public void btnCancel(View view){
        // System.exit(0) ends the process rather than just dismissing, so declining leaves the
        // app.
        System.exit(0);
    }

    @OnClick(R.id.ckbAgreement)
    public void onAgreedAgreement(View view){
        // Each tap flips the state; two taps return to unticked with the gray OK background.
        agreed = !agreed;
        if (agreed){
            imgAgreed.setImageResource(R.drawable.selected);
            btnOK.setBackgroundResource(R.drawable.corner10_bg_green);
        }else {
            imgAgreed.setImageResource(R.drawable.unselected);
            btnOK.setBackgroundResource(R.drawable.corner10_bg_gray);
        }
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_user_agreement;
    }
}
