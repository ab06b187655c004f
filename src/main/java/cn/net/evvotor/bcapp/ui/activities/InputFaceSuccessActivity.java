/*
 * Screen shown after face input succeeds; both the on-screen back button and the system back key
 * lead to InputFaceStepActivity.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

public class InputFaceSuccessActivity extends IFBaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activity_face_input_success;
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    /**
     * Does not finish normally; it starts InputFaceStepActivity with CLEAR_TOP, which closes any
     * activities stacked above an existing instance of that screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, InputFaceStepActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
