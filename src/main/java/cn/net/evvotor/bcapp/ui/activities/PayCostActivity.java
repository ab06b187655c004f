/*
 * Payment menu screen: each of four buttons opens DevelopingActivity with its own "title" extra,
 * and the back button calls onBackPressed. Nothing is loaded, so initData is empty.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

public class PayCostActivity extends IFBaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay_cost;
    }

    /**
     * Nothing to load; the screen consists of its layout and the click handlers below.
     */
    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onBack(View v) {
        onBackPressed();
    }

    @OnClick(R.id.onFunc1)
    public void onFunc1(View v) {
        // The four handlers differ only in the title extra passed to DevelopingActivity.
        startActivity(new Intent(this, DevelopingActivity.class).putExtra("title", "手机充值"));
    }

    @OnClick(R.id.onFunc2)
    public void onFunc2(View v) {
        startActivity(new Intent(this, DevelopingActivity.class).putExtra("title", "物业费"));
    }

    @OnClick(R.id.onFunc3)
    public void onFunc3(View v) {
        startActivity(new Intent(this, DevelopingActivity.class).putExtra("title", "水费"));
    }

    @OnClick(R.id.onFunc4)
    public void onFunc4(View v) {
        startActivity(new Intent(this, DevelopingActivity.class).putExtra("title", "电费"));
    }
}
