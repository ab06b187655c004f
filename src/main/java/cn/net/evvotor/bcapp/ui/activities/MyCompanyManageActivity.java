/*
 * Shows one company passed in the "data" extra: its name, its address and a manager marker. It
 * also opens the screens for managing that company's members. Both navigation actions forward the
 * same ResMyCompany object, but under different extra keys.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.res.ResMyCompany;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

public class MyCompanyManageActivity extends IFBaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_company_manage;
    }

    @BindView(R.id.txvName)
    TextView txvName;
    @BindView(R.id.txvAddress)
    TextView txvAddress;
    @BindView(R.id.txvManger)
    TextView txvManger;

    /**
     * Must be present in the intent. initData reads its fields directly, with no null check.
     */
    ResMyCompany company;

    @Override
    public void initData() {
        company = (ResMyCompany) getIntent().getSerializableExtra("data");
        txvName.setText(company.name);
        txvAddress.setText(company.address);
        // INVISIBLE keeps the marker's space in the layout, so the text around it does not move
        // for non-managers.
        txvManger.setVisibility(company.getIsManager() ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.txvMember)
    public void onMember(View view) {
        startActivity(new Intent(this, CompanyMemberActivity.class).putExtra("title", "企业成员管理").putExtra("data", company));
    }

    @OnClick(R.id.txvAdd)
    public void onAdd(View view) {
        // EditCompanyMemberActivity reads the company under "company", whereas the member list
        // receives it under "data".
        startActivity(new Intent(this, EditCompanyMemberActivity.class)
                .putExtra("company", company));
    }
}
