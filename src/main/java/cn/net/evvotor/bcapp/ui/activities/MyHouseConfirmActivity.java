/*
 * Shows the activity_my_house_confirm layout with a working back button. initData loads nothing,
 * so the screen stays exactly as the layout defines it.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

public class MyHouseConfirmActivity extends IFBaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_house_confirm;
    }

    @OnClick(R.id.back)
    public void onBack(View view){
        onBackPressed();
    }
    @Override
    public void initData() {

    }
}
