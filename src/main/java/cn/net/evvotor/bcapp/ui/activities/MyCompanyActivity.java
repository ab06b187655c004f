/*
 * Lists the companies the user belongs to, with ways into managing a company and confirming
 * pending applicants. Each resume triggers the list fragment's load, which calls loadDataWork. A
 * successful reply is both returned to the fragment and dispatched as a UserCompany cache entry.
 * onCacheToView, subscribed through connectCache, then feeds a non-empty company list back into
 * the fragment's data source.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResMyCompany;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.UserCompany;
import cn.net.evvotor.bcapp.ui.samples.SampleListFragment;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import java.io.IOException;
import java.util.ArrayList;

public class MyCompanyActivity extends IFAsyncActivity {


    SampleListFragment<ResMyCompany> companyList;
    private SampleListFragment.IHolderCreator<ResMyCompany> holderCreator = new SampleListFragment.IHolderCreator<ResMyCompany>() {

        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        public IFListView.IFItemHolder getHolder(View view, int viewType) {
            return new ItemHolder(view);
        }

        @Override
        public ArrayList<ResMyCompany> loadDataWork(int pageIndex) throws IOException, RESTfulException {
            Result<ArrayList<ResMyCompany>> result = WebAPI.getMyCompany(getSetting().getToken());
            if (result.code == 200) {
                UserCompany company = new UserCompany();
                company.setMyCompany(result.data);
                dispatchCache(company);
                return result.data;
            }else{
                next(ShowToast, result.message);
                return null;
            }
        }

        @Override
        public int getHolderLayoutId(int position) {
            return R.layout.item_my_company;
        }

        @Override
        public int getPageSize() {
            return 0;
        }
    };

    @Override
    public void initData() {

        companyList = SampleListFragment.newInstance(holderCreator, getSupportFragmentManager(), R.id.listLayout,"listView");

        // The divider is 5 density-independent pixels converted to pixels, which gives 10 at a
        // density of 2.0.
        float density = getResources().getDisplayMetrics().density;
        companyList.setDividerHeight((int) (5 * density));
    }

    @OnClick(R.id.back)
    public void onBack(View v) {
        onBackPressed();
    }

    @OnClick(R.id.txvApply)
    public void onApply(View v) {
        startActivity(new Intent(this, MyCompanyApply1Activity.class));
    }

    @Override
    protected String[] connectCache() {
        return new String[]{UserCompany.Key};
    }

    @Override
    public void onCacheToView(String key, CacheData cache) {
        super.onCacheToView(key, cache);
        if (UserCompany.Key.equals(key)) {
            UserCompany userCompany = cache.get(UserCompany.class);
            if (userCompany != null) {
                // A null or empty company list leaves the current data source untouched.
                if (userCompany.getMyCompany() != null && userCompany.getMyCompany().size() > 0) {
                    companyList.initDataSource(userCompany.getMyCompany());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, including a return from the screens this one starts.
        if (companyList != null)
            companyList.triggerLoadDataWork();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_company;
    }

    private class ItemHolder extends IFListView.IFItemHolder {
        TextView txvName;
        TextView txvManger;
        TextView txvAddress;
        TextView txvCheck;
        ResMyCompany data;

        public ItemHolder(View view) {
            super(view);
            txvName = view.findViewById(R.id.txvName);
            txvManger = view.findViewById(R.id.txvManger);
            txvAddress = view.findViewById(R.id.txvAddress);
            txvCheck = view.findViewById(R.id.txvCheck);
            // These click handlers read the data field at click time, so they act on whichever row
            // the holder is bound to now. Manage opens only for managers, and confirm opens only
            // when hasApply is true; each passes the company as the data extra.
            view.findViewById(R.id.toManage).setOnClickListener(v -> {
                if (data != null && data.getIsManager()){
                    startActivity(new Intent(MyCompanyActivity.this,MyCompanyManageActivity.class).putExtra("data",data));
                }
            });
            view.findViewById(R.id.toConfirm).setOnClickListener(v -> {
                if (data != null && data.hasApply()){
                    startActivity(new Intent(MyCompanyActivity.this,MyCompanyConfirmActivity.class).putExtra("title","待审核人员").putExtra("data",data));
                }
            });
        }

        @Override
        public void updateView(int position) {
            // This stores the row's item in the field that the click listeners read.
            data = companyList.getItemData(position);
            if (data != null) {
                txvName.setText(this.data.name);
                txvAddress.setText(this.data.address);
                // INVISIBLE keeps the manager label's space in the row, while GONE below removes
                // the check label's space entirely.
                if (this.data.getIsManager()) {
                    txvManger.setVisibility(View.VISIBLE);
                } else {
                    txvManger.setVisibility(View.INVISIBLE);
                }
                if (this.data.hasApply()) {
                    txvCheck.setVisibility(View.VISIBLE);
                } else {
                    txvCheck.setVisibility(View.GONE);
                }
            }
        }
    }
}
