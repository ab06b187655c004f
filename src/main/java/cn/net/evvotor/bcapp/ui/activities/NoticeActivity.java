/*
 * Lists notices page by page and opens a notice's detail URL in WebActivity when its row is
 * tapped. initData builds a SampleListFragment from noticeHolderCreator and adds it to R.id.frame
 * with a fragment transaction. The creator fetches pages of 10 through WebAPI.getNotice and makes
 * a NoticeItemHolder for each row. Each holder reads its item back from noticeFragment by
 * position.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResMainPageInfo;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.samples.SampleListFragment;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.utils.TimeFormat;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import java.io.IOException;
import java.util.ArrayList;

public class NoticeActivity extends IFAsyncActivity {

    SampleListFragment<ResMainPageInfo> noticeFragment;
    private boolean hasTab;

    @Override
    public int getContentViewId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initData() {
        hasTab = getIntent().getBooleanExtra("hasTab", false);

        // This fragment is placed with an explicit transaction rather than through newInstance's
        // fragment-manager arguments.
        noticeFragment = SampleListFragment.newInstance(noticeHolderCreator);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame, noticeFragment)
                .commit();
    }

    @OnClick(R.id.back)
    public void onBack(View v) {
        onBackPressed();
    }

    SampleListFragment.IHolderCreator<ResMainPageInfo> noticeHolderCreator = new SampleListFragment.IHolderCreator<ResMainPageInfo>() {
        @Override
        public IFListView.IFItemHolder getHolder(View view, int viewType) {
            return new NoticeItemHolder(view);
        }

        @Override
        public ArrayList<ResMainPageInfo> loadDataWork(int page) throws IOException, RESTfulException {
            // The fragment's page index is shifted by one for the API, so fragment page 2 requests
            // API page 3.
            Result<ArrayList<ResMainPageInfo>> result = WebAPI.getNotice(page + 1, getPageSize());
            if (result.code == 200) {
                return result.data;
            }
            // On any non-200 code, the server's message is passed to next with ShowToast and null
            // is returned instead of a list.
            next(ShowToast, result.message);
            return null;
        }

        @Override
        public int getHolderLayoutId(int viewType) {
            return R.layout.item_notice;
        }

        @Override
        public int getPageSize() {
            return 10;
        }

        @Override
        public int getViewType(int position) {
            return 0;
        }
    };

    private class NoticeItemHolder extends IFListView.IFItemHolder {

        private TextView txvTitle;
        private TextView txvContent;
        private TextView txvTime;
        /**
         * Set on each updateView, so the click listener, attached once in the constructor, acts on
         * the notice this reused row shows now.
         */
        private ResMainPageInfo data;

        public NoticeItemHolder(View itemView) {
            super(itemView);
            txvTitle = itemView.findViewById(R.id.txvTitle);
            txvContent = itemView.findViewById(R.id.txvContent);
            txvTime = itemView.findViewById(R.id.txvTime);
            itemView.setOnClickListener(v -> {
                // Tapping a row with an empty or null detailUrl does nothing.
                if (!TextUtils.isEmpty(data.detailUrl)) {
                    startActivity(new Intent(NoticeActivity.this, WebActivity.class)
                            .putExtra("url", data.detailUrl)
                            .putExtra("title", data.title));
                }
            });
        }

        @Override
        public void updateView(int position) {
            data = noticeFragment.getItemData(position);
            // A null item leaves the row's previous text unchanged.
            if (data != null) {
                txvTitle.setText(data.title);
                txvTime.setText(TimeFormat.getString("yyyy-MM-dd HH:mm:ss", data.createTime));
                txvContent.setText(data.content);
            }
        }
    }
}
