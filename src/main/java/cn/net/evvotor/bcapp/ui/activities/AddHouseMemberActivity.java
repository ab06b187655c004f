/*
 * Lets a user add a member to the house passed in the intent extra "data". initData shows the
 * house's building name and address, the type picker sets selectedType, and onSubmit checks the
 * name and phone before handing WebAPI.addHouseMember to doWaitWork while a busy dialog is shown.
 * The work reports back through next(): first a toast, then AddCompleted carrying a success flag.
 * onUpdateView uses that flag to dismiss the dialog and, on success, leave the screen.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResMyHouse;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.fragments.BusyDialogFragment;
import cn.net.evvotor.bcapp.ui.fragments.SinglePickerFragment;
import cn.net.evvotor.bcapp.util.NameInputFilter;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.CommonUtils;

/**
 * 添加房间成员
 */
public class AddHouseMemberActivity extends IFAsyncActivity {
    /**
     * Message key shared by the doWaitWork call in onSubmit and the matching case in onUpdateView.
     */
    private static final int AddCompleted = 229;
    @BindView(R.id.txvPhoneNumber)
    TextView txvPhoneNumber;
    @BindView(R.id.txvUserName)
    TextView txvUserName;
    @BindView(R.id.txvName)
    TextView txvName;
    @BindView(R.id.txvAddress)
    TextView txvAddress;
    @BindView(R.id.txvType)
    TextView txvType;
    /**
     * Picker labels; the chosen index is sent as index + 1, so the first entry goes to the server
     * as 1 and the third as 3.
     */
    private String[] userType = new String[]{"家庭成员", "租客", "房产中介"};
    /**
     * Starts at the first entry, which initData shows before the user picks anything.
     */
    private int selectedType = 0;
    /**
     * 房间信息
     */
    ResMyHouse house;

    @Override
    public void initData() {
        // Precondition: the starting intent must carry the house as a serializable extra named
        // "data", because the next lines read its fields straight away.
        house = (ResMyHouse) getIntent().getSerializableExtra("data");
        txvName.setText(house.buildingName);
        txvAddress.setText(house.address);
        txvType.setText(userType[selectedType]);
        // Name input goes through NameInputFilter and is then capped at 10 characters.
        txvUserName.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(10)});
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        switch (data.getKey()) {
            case AddCompleted:
                // Closes the busy dialog opened in onSubmit, found by the same hashCode() id,
                // whether or not the add succeeded.
                BusyDialogFragment.newInstance(hashCode()).onlyDismiss();
                // The flag is result.code == 200; a missing value counts as false, so only success
                // closes the screen.
                if (data.getBool(false)) {
                    onBackPressed();
                }
                break;
        }
    }

    @OnClick(R.id.txvSubmit)
    public void onSubmit(View view) {
        // Checks run in order (empty name, empty phone, phone format), and the first failure shows
        // a toast and stops the submit.
        String name = txvUserName.getText().toString().trim();
        String phone = txvPhoneNumber.getText().toString().trim();
        if (name.equals("")) {
            Toast.makeText(this, "请输入新成员的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.equals("")) {
            Toast.makeText(this, "请输入新成员的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isMobileNO(phone)) {
            Toast.makeText(this, "手机号格式不正确，请重新输入!", Toast.LENGTH_SHORT).show();
            return;
        }

        BusyDialogFragment.newInstance(hashCode()).onlyOneOpen(getSupportFragmentManager());
        doWaitWork(AddCompleted, () -> {
            // Type is sent as selectedType + 1, so picking "租客" (index 1) sends 2.
            Result result = WebAPI.addHouseMember(house.getId(), name, phone, selectedType + 1, getSetting().getToken());
            if (result.code == 200) {
                next(ShowToast, "添加成功");
            } else {
                next(ShowToast, result.message);
            }
            // Sent after the toast message, carrying true only when the server returned 200.
            next(AddCompleted, result.code == 200);
        });

    }

    @OnClick(R.id.txvType)
    public void onType(View view) {
        // Uses id hashCode() + 1, so it differs from the busy dialog's hashCode() id.
        SinglePickerFragment.newInstance(hashCode() + 1, userType, new SinglePickerFragment.ISelectResult() {
            @Override
            public void onOK(int position) {
                selectedType = position;
                txvType.setText(userType[selectedType]);
            }

            @Override
            public void onCancel() {

            }
        }).onlyOneOpen(getSupportFragmentManager());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_house_member;
    }
}
