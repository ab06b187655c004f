/*
 * Lists the confirmation entries (ResConfirm) waiting for one company and lets the user open each
 * one for review. initData takes the company from the launching intent; loadDataWork then fetches
 * the whole list through WebAPI.getConfirm using that company's id and the stored token. Each
 * row's ItemHolder shows the entry's real name and has a button that opens ConfirmActivity. The
 * list is reloaded every time the screen resumes, so returning from ConfirmActivity shows fresh
 * data.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResConfirm;
import cn.net.evvotor.bcapp.contract.res.ResMyCompany;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.samples.SampleListActivity;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import java.util.ArrayList;

public class MyCompanyConfirmActivity extends SampleListActivity<ResConfirm> {

    /**
     * Shared by loadDataWork, which sends its id, and by every row's button, which forwards the
     * whole object to ConfirmActivity.
     */
    ResMyCompany company;

    @Override
    public void initData() {
        // The "data" extra must hold a ResMyCompany, because loadDataWork reads company.id from
        // it; it is read before super.initData() starts the first load.
        company = (ResMyCompany) getIntent().getSerializableExtra("data");
        super.initData();
    }

    @Override
    @OnClick(R.id.back)
    public void onBack(View view){
        onBackPressed();
    }

    @Override
    protected IFListView.IFItemHolder getHolder(View view, int viewType) {
        return new MyCompanyConfirmActivity.ItemHolder(view);
    }

    @Override
    protected ArrayList<ResConfirm> loadDataWork(int page) {
        Result<ArrayList<ResConfirm>> result = WebAPI.getConfirm(company.id, getSetting().getToken());
        if (result.code == 200) {
            return result.data;
        } else {
            // On any non-200 code the server message goes through next(ShowToast, ...) and null is
            // returned instead of a list.
            next(ShowToast, result.message);
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only on the first start, so entries handled in
        // ConfirmActivity drop out of the list once the user comes back.
        triggerLoadDataWork();
    }

    // The whole list comes in one load, so no further pages are asked for.
    @Override
    protected int getPageSize() {
        return 0;
    }

    @Override
    protected int getHolderLayoutId(int viewType) {
        return R.layout.item_company_member;
    }

    /**
     * One holder per inflated row. Because holders are reused while scrolling, the bound item is
     * kept in data and replaced on each updateView.
     */
    private class ItemHolder extends IFListView.IFItemHolder {
        TextView txvName;
        TextView btnEdit;

        View viewTab;
        ResConfirm data;

        public ItemHolder(View itemView) {
            super(itemView);
            viewTab = itemView.findViewById(R.id.viewTab);
            // The item_company_member layout is shared with other lists, so its tab view is hidden
            // for this screen.
            viewTab.setVisibility(View.GONE);
            txvName = itemView.findViewById(R.id.txvName);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            // The label is fixed text set in code, so the shared layout's button reads differently
            // in this list.
            btnEdit.setText("去审核");
            btnEdit.setOnClickListener(view -> {
                // data stays null until updateView has bound a row, so a click before that does
                // nothing.
                if (data != null) {
                    startActivity(new Intent(MyCompanyConfirmActivity.this, ConfirmActivity.class)
                            .putExtra("data", data)
                            .putExtra("company", company)
                            .putExtra("count", getDataCount()));
                }
            });
        }

        @Override
        public void updateView(int position) {
            // Stored so the click handler opens the item currently shown in this row rather than
            // one bound earlier.
            data = getItemData(position);
            if (data != null) {
                txvName.setText(data.realName);
            }
        }
    }
}
