/*
 * Shows the user's houses in a SampleListFragment placed in R.id.listLayout. The anonymous
 * holderCreator supplies the fragment's paging, row layout, holders and loader. On success,
 * loadDataWork also wraps the list in UserHouse and dispatches it into the cache under
 * UserHouse.Key. Because connectCache subscribes to that key, onCacheToView receives the cached
 * list and pushes it into the fragment when it is non-empty. The list is reloaded on every resume.
 * Rows open MyHouseManageActivity only for houses the user manages.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResMyHouse;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.UserHouse;
import cn.net.evvotor.bcapp.ui.samples.SampleListFragment;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import java.io.IOException;
import java.util.ArrayList;

public class MyHouseActivity extends IFAsyncActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_house;
    }

    /**
     * Null until initData runs, which is why onResume checks it before triggering a load.
     */
    SampleListFragment<ResMyHouse> houseList;

    @Override
    public void initData() {

        houseList = SampleListFragment.newInstance(
                holderCreator,
                getSupportFragmentManager(),
                R.id.listLayout,
                "listView");
        // Converts 5 dp to pixels by multiplying by the screen density and truncating. For
        // example, density 3.0 gives 15 px, and density 1.5 gives 7.5, which becomes 7 px.
        houseList.setDividerHeight((int) (5 * getResources().getDisplayMetrics().density));
    }

    private SampleListFragment.IHolderCreator<ResMyHouse> holderCreator
            = new SampleListFragment.IHolderCreator<ResMyHouse>() {
        @Override
        public int getPageSize() {
            // A page size of 0 means the whole list arrives in one load, with no further pages.
            return 0;
        }

        @Override
        public int getViewType(int position) {
            // There is only one row type, so getHolder and getHolderLayoutId never need to look at
            // viewType.
            return 0;
        }

        @Override
        public IFListView.IFItemHolder getHolder(View itemView, int viewType) {
            return new ItemHolder(itemView);
        }

        @Override
        public int getHolderLayoutId(int viewType) {
            return R.layout.item_my_house;
        }

        @Override
        public ArrayList<ResMyHouse> loadDataWork(int page) throws IOException, RESTfulException {
            Result<ArrayList<ResMyHouse>> result = WebAPI.getMyHouse(getSetting().getToken());
            if (result.code == 200) {
                UserHouse userHouse = new UserHouse();
                userHouse.setMyHouse(result.data);
                // The list is cached before it is returned. Any screen subscribed to
                // UserHouse.Key, including this one through onCacheToView, receives the same data.
                dispatchCache(userHouse);

                return result.data;
            } else {
                // A failure with an empty server message shows no toast. Either way the method
                // returns null.
                if (!TextUtils.isEmpty(result.message)) {
                    next(ShowToast, result.message);
                }
            }
            return null;
        }
    };

    @Override
    protected String[] connectCache() {
        return new String[]{UserHouse.Key};
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onCacheToView(String key, CacheData data) {
        super.onCacheToView(key, data);
        // Other cache keys are left to the superclass, which has already been called above.
        if (UserHouse.Key.equals(key)) {
            UserHouse userHouse = data.get(UserHouse.class);
            // A missing or empty cached list leaves the fragment's current data untouched.
            if (userHouse != null && userHouse.getMyHouse() != null && userHouse.getMyHouse().size() > 0) {
                houseList.initDataSource(userHouse.getMyHouse());
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (houseList != null) {
            houseList.triggerLoadDataWork();
        }
    }

    private class ItemHolder extends IFListView.IFItemHolder {
        ResMyHouse currentData;
        TextView txvName;
        TextView txvTitle;
        TextView txvManger;
        TextView txvAddress;

        public ItemHolder(View itemView) {
            super(itemView);
            txvName = itemView.findViewById(R.id.txvName);
            txvTitle = itemView.findViewById(R.id.txvTitle);
            txvManger = itemView.findViewById(R.id.txvManger);
            txvAddress = itemView.findViewById(R.id.txvAddress);
            itemView.findViewById(R.id.toManage).setOnClickListener(view -> {
                // Non-managers can tap the button, but nothing happens because the house is not
                // opened.
                if (currentData != null && currentData.getIsManager()) {
                    startActivity(new Intent(MyHouseActivity.this, MyHouseManageActivity.class)
                            .putExtra("data", currentData));
                }
            });
            itemView.findViewById(R.id.toConfirm).setOnClickListener(view -> {

            });
        }

        @Override
        public void updateView(int position) {
            // Kept so the manage button opens the house currently shown in this reused row.
            currentData = houseList.getItemData(position);
            if (currentData != null) {
                txvName.setText(currentData.buildingName);
                txvAddress.setText(currentData.address);
                txvTitle.setText(currentData.getIdentityString());
                if (currentData.getIsManager()) {
                    txvManger.setVisibility(View.VISIBLE);
                } else {
                    // GONE removes the marker's space entirely, unlike the INVISIBLE used on the
                    // company screen.
                    txvManger.setVisibility(View.GONE);
                }
            }
        }
    }
}
