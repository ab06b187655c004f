/*
 * Lists the signed-in user's system messages and marks which are unread. A SampleListFragment
 * loads pages through sysHolderCreator. Loading the first page publishes the shown message ids to
 * the cache as a ReadSystemMsg, and tapping a message publishes that id as read. Each cache update
 * comes back through onCacheToView, which stores the state and asks the fragment to redraw its
 * rows, so the unread dots follow. A tap also opens the message in MessageDetailActivity.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResSystemMessage;
import cn.net.evvotor.bcapp.contract.res.ResSystemMessageList;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.ReadSystemMsg;
import cn.net.evvotor.bcapp.ui.samples.SampleListFragment;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.utils.TimeFormat;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import java.util.ArrayList;

public class SysMsgActivity extends IFAsyncActivity {
    @BindView(R.id.title)
    TextView title;

    SampleListFragment<ResSystemMessage> sysFragment;
    /**
     * Latest read state from the cache. It is null until the first update, and while it is null no
     * row shows the unread dot.
     */
    ReadSystemMsg systemMsg;

    /**
     * Supplies paging, layout and row holders to the list fragment. Every row uses one view type
     * and item_notice.
     */
    SampleListFragment.IHolderCreator<ResSystemMessage> sysHolderCreator = new SampleListFragment.IHolderCreator<ResSystemMessage>() {
        @Override
        public int getPageSize() {
            // Fifteen messages per page, a size also passed to the API request.
            return 15;
        }

        @Override
        public IFListView.IFItemHolder getHolder(View itemView, int viewType) {
            return new MessageItemHolder(itemView);
        }

        @Override
        public int getHolderLayoutId(int viewType) {
            return R.layout.item_notice;
        }

        @Override
        public int getViewType(int position) {
            return 0;
        }

        // page is zero-based here and one-based for the API, so fragment page 0 requests page 1.
        // The method returns null when logged out or on a non-200 code, which is reported through
        // next(ShowToast, message).
        @Override
        public ArrayList<ResSystemMessage> loadDataWork(int page) {
            if (getSetting().isLogin()) {
                Result<ResSystemMessageList> result = WebAPI.getSystemMessage(page + 1, getPageSize(), getSetting().getToken());
                if (result.code == 200) {
                    // Only the first page publishes ids. A message with an empty id is left out,
                    // and a null or empty list publishes an empty one.
                    if (page == 0) {
                        ArrayList<String> ids = new ArrayList<>();
                        if (result.data.messages != null && result.data.messages.size() > 0) {
                            for (ResSystemMessage message : result.data.messages) {
                                if (!TextUtils.isEmpty(message.id))
                                    ids.add(message.id);
                            }
                        }
                        ReadSystemMsg msg = new ReadSystemMsg();
                        msg.setSystemMessage(ids);
                        dispatchCache(msg);
                    }
                    // May be null when the server sends no list.
                    return result.data.messages;
                } else
                    next(ShowToast, result.message);
            }
            return null;
        }
    };


    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    protected String[] connectCache() {
        return new String[]{ReadSystemMsg.Key};
    }

    @Override
    public void onCacheToView(String key, CacheData data) {
        super.onCacheToView(key, data);
        if (ReadSystemMsg.Key.equals(key)) {
            ReadSystemMsg msg = data.get(ReadSystemMsg.class);
            if (msg != null) {
                this.systemMsg = msg;
                // Redraws the rows so updateView reads the new read state.
                sysFragment.triggerItemUpdateView();
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_sysmsg;
    }

    @Override
    public void initData() {
        // Created and attached to R.id.frame. onCacheToView and the row holders reach the list
        // through this field.
        sysFragment = SampleListFragment.newInstance(-1, R.layout.sub_empty, sysHolderCreator, false);
        getSupportFragmentManager().beginTransaction().add(R.id.frame, sysFragment).commit();
    }

    private class MessageItemHolder extends IFListView.IFItemHolder {
        /**
         * The message bound at the last updateView. The click handler uses it, so a tap before any
         * binding does nothing.
         */
        private ResSystemMessage data;
        private TextView txvTitle;
        private TextView txvContent;
        private TextView txvTime;
        private ImageView imgRemind;

        public MessageItemHolder(View itemView) {
            super(itemView);
            txvTitle = itemView.findViewById(R.id.txvTitle);
            txvContent = itemView.findViewById(R.id.txvContent);
            txvTime = itemView.findViewById(R.id.txvTime);
            imgRemind = itemView.findViewById(R.id.imgRemind);
            // 详细界面
            itemView.setOnClickListener((v) -> {
                if (data != null) {
                    if (!TextUtils.isEmpty(data.id)) {
                        ReadSystemMsg msg = new ReadSystemMsg();
                        // Marks this id read through the cache. The update returns via
                        // onCacheToView and hides the row's dot.
                        msg.addReadMsg(data.id);
                        dispatchCache(msg);
                    }
                    startActivity(new Intent(SysMsgActivity.this, MessageDetailActivity.class).putExtra("title", data.title).putExtra("content", data.description));
                }
            });
        }

        @Override
        public void updateView(int position) {
            data = sysFragment.getItemData(position);
            if (data != null) {
                txvTitle.setText(data.title);
                // Formats createTime as year, month, day and time to the second.
                txvTime.setText(TimeFormat.getString("yyyy-MM-dd HH:mm:ss", data.createTime));
                txvContent.setText(data.description);
                // INVISIBLE rather than GONE keeps the row layout the same whether or not the dot
                // shows.
                imgRemind.setVisibility((systemMsg != null && !systemMsg.isRead(data.id)) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
