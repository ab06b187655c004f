/*
 * Shows two paged lists as tabs in a ViewPager. The first tab lists ResSarsMsg.Data items from
 * WebAPI.getSarsMsgList in pages of 10, and the second lists ResMainPageInfo items from
 * WebAPI.getNotice in pages of 15. initData creates both SampleListFragment instances, then sets a
 * TabPageAdapter that returns them by index, and TabLayout takes its tabs and titles from the
 * pager. Tapping a row opens its link in WebActivity when the link is non-empty.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResMainPageInfo;
import cn.net.evvotor.bcapp.contract.res.ResSarsMsg;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.samples.SampleListFragment;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.utils.TimeFormat;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;

public class NoticeTabActivity extends IFAsyncActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Both are created once in initData and reused by TabPageAdapter; the item holders also read
     * their rows through them.
     */
    SampleListFragment<ResSarsMsg.Data> sarsFragment;
    SampleListFragment<ResMainPageInfo> noticeFragment;

    @Override
    public int getContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    public void initData() {
        // These must be assigned before setAdapter, because getItem returns these fields directly
        // and would otherwise give the pager null.
        sarsFragment = SampleListFragment.newInstance(sarsHolderCreator);
        noticeFragment = SampleListFragment.newInstance(noticeHolderCreator);

        viewPager.setAdapter(new TabPageAdapter(getSupportFragmentManager()));
        // Called after setAdapter so TabLayout makes one tab per page, each titled from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @OnClick(R.id.back)
    public void onBack(View v) {
        onBackPressed();
    }

    SampleListFragment.IHolderCreator<ResSarsMsg.Data> sarsHolderCreator = new SampleListFragment.IHolderCreator<ResSarsMsg.Data>() {
        @Override
        public IFListView.IFItemHolder getHolder(View view, int viewType) {
            return new SarsItemHolder(view);
        }

        @Override
        public ArrayList<ResSarsMsg.Data> loadDataWork(int page) throws IOException, RESTfulException {
            Result<ResSarsMsg> result = WebAPI.getSarsMsgList(page + 1, getPageSize());
            // A non-200 code and a null data body both take the failure path; the notice creator
            // below checks only the code.
            if (result.code == 200 && result.data != null) {
                return result.data.list;
            }
            // On failure, the server's message goes to next with ShowToast and null is returned.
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

    SampleListFragment.IHolderCreator<ResMainPageInfo> noticeHolderCreator = new SampleListFragment.IHolderCreator<ResMainPageInfo>() {
        @Override
        public IFListView.IFItemHolder getHolder(View view, int viewType) {
            return new NoticeItemHolder(view);
        }

        @Override
        public ArrayList<ResMainPageInfo> loadDataWork(int page) throws IOException, RESTfulException {
            // Fragment page 0 requests API page 1, page 1 requests page 2, and so on.
            Result<ArrayList<ResMainPageInfo>> result = WebAPI.getNotice( page + 1, getPageSize());
            if (result.code == 200) {
                return result.data;
            }
            next(ShowToast, result.message);
            return null;
        }

        @Override
        public int getHolderLayoutId(int viewType) {
            return R.layout.item_notice;
        }

        @Override
        public int getPageSize() {
            return 15;
        }

        @Override
        public int getViewType(int position) {
            return 0;
        }
    };

    private class SarsItemHolder extends IFListView.IFItemHolder {

        private TextView txvTitle;
        private TextView txvContent;
        private TextView txvTime;
        /**
         * Set on each updateView, so the constructor's click listener follows the row's current
         * item after the row is reused.
         */
        private ResSarsMsg.Data data;

        public SarsItemHolder(View itemView) {
            super(itemView);
            txvTitle = itemView.findViewById(R.id.txvTitle);
            txvContent = itemView.findViewById(R.id.txvContent);
            txvTime = itemView.findViewById(R.id.txvTime);
            itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(data.linkAddress)) {
                    startActivity(new Intent(NoticeTabActivity.this, WebActivity.class)
                            .putExtra("url", data.linkAddress)
                            .putExtra("title", data.title));
                }
            });
        }

        @Override
        public void updateView(int position) {
            data = sarsFragment.getItemData(position);
            if (data != null) {
                txvTitle.setText(data.title);
                // releaseTime is shown as received, while notice rows format createTime through
                // TimeFormat.
                txvTime.setText(data.releaseTime);
                txvContent.setText(data.content);
            }
        }
    }

    private class NoticeItemHolder extends IFListView.IFItemHolder {

        private TextView txvTitle;
        private TextView txvContent;
        private TextView txvTime;
        private ResMainPageInfo data;

        public NoticeItemHolder(View itemView) {
            super(itemView);
            txvTitle = itemView.findViewById(R.id.txvTitle);
            txvContent = itemView.findViewById(R.id.txvContent);
            txvTime = itemView.findViewById(R.id.txvTime);
            itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(data.detailUrl)) {
                    startActivity(new Intent(NoticeTabActivity.this, WebActivity.class)
                            .putExtra("url", data.detailUrl)
                            .putExtra("title", data.title));
                }
            });
        }

        @Override
        public void updateView(int position) {
            // Set on each bind for the same reason as in SarsItemHolder.
            data = noticeFragment.getItemData(position);
            if (data != null) {
                txvTitle.setText(data.title);
                txvTime.setText(TimeFormat.getString("yyyy-MM-dd HH:mm:ss", data.createTime));
                txvContent.setText(data.content);
            }
        }
    }

    /**
     * Serves the two fragments created in initData rather than building new ones in getItem.
     */
    private class TabPageAdapter extends FragmentPagerAdapter {

        public TabPageAdapter(FragmentManager fm) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; the other
            // fragment goes no further than started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int index) {
            // Index 0 gives sarsFragment, and any other index gives noticeFragment.
            return index == 0 ? sarsFragment : noticeFragment;
        }

        @Override
        public int getCount() {

            // Matches the two cases that getItem and getPageTitle handle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles follow the same split as getItem: 0 versus any other index.
            return position == 0 ? "疫情专栏" : "绿地公告";
        }
    }


}
