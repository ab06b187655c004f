/*
 * Shows a code image for the uid and endTime passed in the Intent, or an overdue notice when
 * endTime is not later than the current time in seconds. The image needs the ImageView's size, so
 * it is built in work passed to doWaitWork once the view has been laid out. The result returns
 * through next() to onUpdateView, which displays it and keeps it in CurrentCode for the
 * full-screen preview.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.ui.fragments.ImagePreviewFragment;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.ImageUtils;

public class CodeShareActivity extends IFAsyncActivity {

    private static final int ShowQrCode = 697;
    @BindView(R.id.txvName)
    TextView txvName;
    @BindView(R.id.imgCode)
    ImageView imgCode;
    @BindView(R.id.txvTime)
    TextView txvTime;
    @BindView(R.id.txvOverdue)
    TextView txvOverdue;
    @BindView(R.id.codeLayout)
    View codeLayout;
    /**
     * endTime is compared with System.currentTimeMillis() / 1000, so it is in seconds. A missing
     * extra reads as 0 and leads to the overdue notice.
     */
    long endTime;
    String uid;

    private Bitmap CurrentCode = null;

    @Override
    public void initData() {
        endTime = getIntent().getLongExtra("endTime", 0);
        uid = getIntent().getStringExtra("uid");
        txvName.setText(getIntent().getStringExtra("name"));
        txvTime.setText(getIntent().getStringExtra("time"));

        if (endTime > System.currentTimeMillis() / 1000) {
            imgCode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the image is built
                    // only once. The smaller side gives a square size; for example, 600x480 yields
                    // 480.
                    imgCode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int size = Math.min(imgCode.getHeight(), imgCode.getWidth());
                    doWaitWork(ShowQrCode, () -> {
                        // With no size, no uid or no endTime, nothing is sent, so the image stays
                        // empty and taps on it do nothing.
                        if (size <= 0 || TextUtils.isEmpty(uid) || endTime <= 0)
                            return;
                        Bitmap code = ImageUtils.createDoorCode(endTime, uid, size, 10);
                        next(ShowQrCode, code);
                    });
                }
            });
        } else {
            txvOverdue.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.imgCode)
    public void onShowCode(View view) {
        // The preview opens only for a logged-in user, and only after a code bitmap has arrived.
        if (getSetting().isLogin() && CurrentCode != null)
            ImagePreviewFragment.newInstance(hashCode(), CurrentCode)
                    .onlyOneOpen(getSupportFragmentManager());
    }

    @Override
    public void onUpdateView(ViewData viewData) {
        super.onUpdateView(viewData);
        switch (viewData.getKey()) {
            case ShowQrCode:
                Bitmap code = viewData.getObj(null);
                if (code == null)
                    return;
                CurrentCode = code;
                imgCode.setImageBitmap(code);
                break;
        }
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.btnShare)
    public void onShare(View view) {
        // The result of shareCode is sent under key 9, which the switch here has no case for, so
        // only super.onUpdateView receives it.
        doWaitWork(9, () -> {
            next(9, WebAPI.shareCode(codeLayout));
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_code_share;
    }
}
