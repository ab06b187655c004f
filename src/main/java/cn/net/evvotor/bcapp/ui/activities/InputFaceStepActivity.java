/*
 * Shows the introduction to face input and the user's stored face image, if there is one. Each
 * time the screen resumes, it fetches the face image URL inside doWaitWork and posts it under
 * LoadFaceImage. onUpdateView closes the busy dialog, loads a non-empty URL into tipImg with
 * Glide, switches the texts to the re-entry wording and then shows the views. btnInput opens
 * InputFaceActivity, so returning to this screen triggers a fresh fetch.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.fragments.BusyDialogFragment;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;

import com.bumptech.glide.Glide;

public class InputFaceStepActivity extends IFAsyncActivity {

    @BindView(R.id.tipImg)
    ImageView tipImg;
    @BindView(R.id.txvTip1)
    TextView txvTip1;
    @BindView(R.id.txvTip2)
    TextView txvTip2;
    @BindView(R.id.btnInput)
    Button btnInput;

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_input_face_step;
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.btnInput)
    public void onInput(View view) {
        startActivity(new Intent(this, InputFaceActivity.class));
    }

    String faceUrl = null;

    @Override
    protected void onResume() {
        super.onResume();
        // hashCode() + 1 must match the id used by the dismiss call in onUpdateView.
        BusyDialogFragment.newInstance(hashCode() + 1).onlyOneOpen(getSupportFragmentManager());
        doWaitWork(LoadFaceImage, () -> {
            Result<String> result = WebAPI.getFace(getSetting().getToken());
            if (result.code != 200) {
                next(ShowToast, result.message);
            }
            // Null data becomes an empty string, which onUpdateView treats as no face on file. A
            // failed call still posts, so the dialog closes.
            next(LoadFaceImage, result.data == null ? "" : result.data);
        });
    }

    private static final int LoadFaceImage = 572;

    @Override
    public void onUpdateView(ViewData viewData) {
        super.onUpdateView(viewData);
        if (viewData.getKey() == LoadFaceImage) {
            BusyDialogFragment.newInstance(hashCode() + 1).onlyDismiss();
            faceUrl = viewData.getString("");
            if (!TextUtils.isEmpty(faceUrl)) {
                Glide.with(tipImg).load(faceUrl).into(tipImg);
                txvTip1.setText(R.string.face_input_tip2);
                txvTip2.setText(R.string.face_input_tip3);
                btnInput.setText("重新录入");
            }
            // Shown after every load, whether or not a face was found.
            tipImg.setVisibility(View.VISIBLE);
            txvTip1.setVisibility(View.VISIBLE);
            txvTip2.setVisibility(View.VISIBLE);
            btnInput.setVisibility(View.VISIBLE);
        }
    }
}
