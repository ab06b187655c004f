/*
 * Shows a paged list of activities, either the user's own or all of them depending on the "isMy"
 * intent extra. Each row shows an image, title, address and start time, and tapping a row opens
 * ActDetailActivity with that item's id. SampleListActivity asks loadDataWork for each page and
 * binds rows through ItemHolder.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResMainPageInfo;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.samples.SampleListActivity;
import cn.net.evvotor.iframework.utils.TimeFormat;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ActActivity extends SampleListActivity<ResMainPageInfo> {

    boolean isMy;

    @Override
    public void initData() {
        // Assigned before super.initData() runs, so any loading the base class starts there
        // already sees it.
        isMy = getIntent().getBooleanExtra("isMy", false);
        super.initData();
    }

    @Override
    protected IFListView.IFItemHolder getHolder(View parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    protected int getHolderLayoutId(int viewType) {
        return R.layout.sub_act;
    }

    @Override
    protected ArrayList<ResMainPageInfo> loadDataWork(int currentPage) {
        Result<ArrayList<ResMainPageInfo>> page;
        if (isMy) {
            // Sends currentPage + 1, so page 0 is requested as page 1, together with the page size
            // and the stored token.
            page = WebAPI.getMyActs(currentPage + 1, getPageSize(), getSetting().getToken());
        } else {
            page = WebAPI.getActs(currentPage + 1, getPageSize(), getSetting().getToken());
        }
        // Any code other than 200 passes the message to next(ShowToast, ...) and returns null for this
        // page.
        if (page.code == 200) {
            return page.data;
        } else {
            next(ShowToast, page.message);
            return null;
        }
    }

    /**
     * Binds one row and keeps its current item so the click handler knows which id to open.
     */
    private class ItemHolder extends IFListView.IFItemHolder {
        ImageView img;
        TextView txvTitle;
        TextView txvAddress;
        TextView txvTime;

        ResMainPageInfo itemData;

        public ItemHolder(View v) {
            super(v);
            img = v.findViewById(R.id.img);
            txvTitle = v.findViewById(R.id.txvTitle);
            txvAddress = v.findViewById(R.id.txvAddress);
            txvTime = v.findViewById(R.id.txvTime);

            // itemData stays null until updateView first runs, so an early tap opens nothing.
            v.setOnClickListener(v1 -> {
                if (itemData != null) {
                    startActivity(new Intent(ActActivity.this, ActDetailActivity.class)
                            .putExtra("id", itemData.id)
                    );
                }
            });
        }

        @Override
        public void updateView(int pos) {
            itemData = getItemData(pos);
            // The image is loaded from homeUrl into the row's ImageView.
            Glide.with(ActActivity.this).load(itemData.homeUrl).into(img);
            txvTitle.setText(itemData.title);
            txvAddress.setText(itemData.Address);
            // Reads startDate with the pattern "yyyy-MM-dd" and shows it as month and day followed
            // by "开始".
            txvTime.setText(TimeFormat.getString("yyyy-MM-dd", "M月d日 开始", itemData.startDate));
        }

    }
}
