/*
 * Placeholder screen that shows an optional title from the title extra and closes when back is
 * tapped.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

public class DevelopingActivity extends IFBaseActivity {

    @BindView(R.id.txvPageTitle)
    TextView txvPageTitle;

    @Override
    public int getContentViewId() {
        return R.layout.activity_developing;
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        // An empty or missing title keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            txvPageTitle.setText(title);
        }
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }
}
