/*
 * Shows a red-packet dialog whose background image claims points from WebAPI.redPacketPoint on a
 * worker task. The outcome comes back through onUpdateView under GetPointCompleted, and the dialog
 * closes only when the claim returned code 200 or the back image is tapped.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseActivity;
import cn.net.evvotor.iframework.ui.IFDialogFragment;
import cn.net.evvotor.iframework.ui.ViewData;

import java.util.HashMap;

public class RedPacketFragment extends IFDialogFragment {

    /**
     * Returns the dialog already registered under code unchanged, or registers a new one.
     */
    public static RedPacketFragment newInstance(int code) {
        RedPacketFragment dialogFragment = (RedPacketFragment) getDialogFragment(code);
        if (dialogFragment != null) {
            return dialogFragment;
        }
        RedPacketFragment redPacketFragment = new RedPacketFragment();
        addDialogFragment(code, redPacketFragment);
        return redPacketFragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_red_packet;
    }

    @BindView(R.id.imgBg)
    ImageView imgBg;

    @OnClick(R.id.imgBack)
    public void onClose(View sender) {
        dismiss();
    }

    @Override
    public void initData(HashMap<String, CacheData> args) {
        super.initData(args);
        getSetting().runLogin();
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        // A failed claim leaves the dialog open, so the background can be tapped again.
        if (data.getKey() == GetPointCompleted) {
            if (data.getBool(false)) dismiss();
        }
    }

    @OnClick(R.id.imgBg)
    public void onGetPoints(View sender) {
        // The message is sent on ShowToast before the result on GetPointCompleted, so it is shown
        // whether or not the claim worked.
        doWaitWork(GetPointCompleted, () -> {
            // Runs off the UI thread via doWaitWork; results reach the UI only through next.
            Result res = WebAPI.redPacketPoint(getSetting().getToken());
            // ShowToast shows the message to the user
            if (res.code != 200) {
                next(IFBaseActivity.ShowToast, res.message);
            } else {
                next(IFBaseActivity.ShowToast, "赠送10积分");
            }
            // Sends true only for code 200; for example, a code of 500 sends false and the dialog
            // stays.
            next(GetPointCompleted, res.code == 200);
        });
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        // Touches outside are ignored, so the back image or a successful claim has to close the
        // dialog.
        return false;
    }

    /**
     * Key under which the claim result is posted and checked in onUpdateView.
     */
    private static final int GetPointCompleted = 703;
}
