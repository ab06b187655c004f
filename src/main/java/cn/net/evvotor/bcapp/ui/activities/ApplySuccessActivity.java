/*
 * Shows a success page whose back button and system back both go to MyCompanyActivity instead of
 * the previous screen.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

public class ApplySuccessActivity extends IFBaseActivity {
    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public boolean LightStatusBar() {
        return true;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_apply_success;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // With CLEAR_TOP and SINGLE_TOP, an existing MyCompanyActivity in the task is reused and
        // the activities above it, this one included, are removed; the default back handling is
        // not called.
        startActivity(new Intent(this, MyCompanyActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
