/*
 * Shows one message whose title and content arrive as the "title" and "content" extras of the
 * starting intent.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

public class MessageDetailActivity extends IFBaseActivity {

    String id;
    @BindView(R.id.txvPageTitle)
    TextView txvPageTitle;
    @BindView(R.id.txvContent)
    TextView txvContent;

    @Override
    public int getContentViewId() {
        return R.layout.activity_message_detail;
    }

    /**
     * The on-screen back button behaves exactly like the system back key.
     */
    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        txvPageTitle.setText(intent.getStringExtra("title"));
        txvContent.setText(intent.getStringExtra("content"));
    }
}
