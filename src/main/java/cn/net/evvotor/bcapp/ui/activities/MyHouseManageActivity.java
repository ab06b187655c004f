/*
 * Shows one house passed in the "data" extra: building name, identity text, address and a manager
 * marker. It also opens the screens for adding a member or listing the house's members. Both
 * screens receive the same ResMyHouse under "data".
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.res.ResMyHouse;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

public class MyHouseManageActivity extends IFBaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_house_manage;
    }

    @BindView(R.id.txvName)
    TextView txvName;
    @BindView(R.id.txvTitle)
    TextView txvTitle;
    @BindView(R.id.txvManger)
    TextView txvManger;
    @BindView(R.id.txvAddress)
    TextView txvAddress;
    /**
     * Must be present in the intent. initData reads it without a null check.
     */
    ResMyHouse house;

    @Override
    public void initData() {
        house = (ResMyHouse) getIntent().getSerializableExtra("data");
        txvName.setText(house.buildingName);
        txvTitle.setText(house.getIdentityString());
        txvAddress.setText(house.address);
        // The marker is removed with GONE, matching the row display in MyHouseActivity.
        if (house.getIsManager()) {
            txvManger.setVisibility(View.VISIBLE);
        } else {
            txvManger.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.txvAdd)
    public void onAdd(View view) {
        // Unlike the company screens, the add-member screen here receives the house under "data"
        // rather than under a separate key.
        startActivity(new Intent(this, AddHouseMemberActivity.class).putExtra("data", house));
    }

    @OnClick(R.id.txvMember)
    public void onMember(View view) {
        startActivity(new Intent(this, HouseMemberActivity.class)
                .putExtra("title", "住宅成员管理")
                .putExtra("data", house));
    }
}
