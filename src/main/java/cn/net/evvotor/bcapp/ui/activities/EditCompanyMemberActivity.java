/*
 * Shows a form for adding a company member, or for editing one when a member arrives in the
 * intent's "data" extra. initData fills the form from the intent and calls loadPreData, which
 * fetches the company's departments and the member's permission list inside doWaitWork and hands
 * each result to onUpdateView through next, keyed by a constant. The department picker, the
 * permission screen (answered through onActivityResult), submit and delete all read or replace the
 * shared fields companyDepartments, userPermissions and department. Submit validates the form and
 * then sends an add or update request, and a successful save or delete closes the screen.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResCompanyDepartment;
import cn.net.evvotor.bcapp.contract.res.ResCompanyMember;
import cn.net.evvotor.bcapp.contract.res.ResMyCompany;
import cn.net.evvotor.bcapp.contract.res.ResUserPermission;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.fragments.BusyDialogFragment;
import cn.net.evvotor.bcapp.ui.fragments.RemindFragment;
import cn.net.evvotor.bcapp.ui.fragments.SinglePickerFragment;
import cn.net.evvotor.bcapp.util.NameInputFilter;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.CommonUtils;

import java.util.ArrayList;

public class EditCompanyMemberActivity extends IFAsyncActivity {

    @BindView(R.id.txvSubmit)
    TextView txvSubmit;
    @BindView(R.id.txvDel)
    TextView txvDel;
    @BindView(R.id.txvPermission)
    TextView txvPermission;
    @BindView(R.id.txvDepart)
    TextView txvDepart;
    @BindView(R.id.txvPhone)
    EditText txvPhone;
    @BindView(R.id.txvUserName)
    EditText txvUserName;
    @BindView(R.id.txvPageTitle)
    TextView txvPageTitle;
    @BindView(R.id.txvTipTitle)
    TextView txvTipTitle;
    @BindView(R.id.txvTipContent)
    TextView txvTipContent;
    @BindView(R.id.txvName)
    TextView txvName;
    @BindView(R.id.txvAddress)
    TextView txvAddress;
    @BindView(R.id.viewDepart)
    View viewDepart;
    @BindView(R.id.txvTipDepart)
    TextView txvTipDepart;

    /**
     * Null when adding a new member. When set, initData and onSubmit switch to edit mode, and its
     * ids are used for update and delete.
     */
    ResCompanyMember member;
    ResMyCompany company;
    /**
     * Starts from the intent's "department" extra and is replaced by the picker. If it is still
     * null at submit, an empty id is sent.
     */
    private ResCompanyDepartment department = null;
    /**
     * Null until the department request succeeds. While null, submission is blocked and a tap on
     * the department row reloads instead of opening the picker. An empty list means the company
     * has no departments: the department row is hidden and no choice is required.
     */
    ArrayList<ResCompanyDepartment> companyDepartments;
    /**
     * Null until loaded. The permission screen's result replaces the whole list.
     */
    ArrayList<ResUserPermission> userPermissions;
    /**
     * Keys passed to next and matched in onUpdateView to tell results apart. SaveUser, DelUser and
     * LoadPreData are also the keys given to doWaitWork for their tasks.
     */
    private static final int LoadDepartments = 607;
    private static final int DelUser = 654;
    private static final int SaveUser = 656;
    private static final int LoadPermissions = 250;
    private static final int LoadPreData = 402;

    @Override
    public int getContentViewId() {
        return R.layout.activity_edit_company_member;
    }

    @Override
    public void initData() {
        member = (ResCompanyMember) getIntent().getSerializableExtra("data");
        company = (ResMyCompany) getIntent().getSerializableExtra("company");
        department = (ResCompanyDepartment) getIntent().getSerializableExtra("department");
        // The name is capped at 10 characters in both modes. In edit mode the field is then
        // disabled.
        txvUserName.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(10)});
        // Add mode hides delete, because onDel needs member.Id. Edit mode locks name and phone
        // because the update request sends only ids and permissions, so changes there would not be
        // saved.
        if (member == null) {
            txvPageTitle.setText("新增成员");
            txvSubmit.setText("保存并提交");
            txvDel.setVisibility(View.GONE);
        } else {
            txvPageTitle.setText("编辑成员");
            txvSubmit.setText("保存");
            txvPhone.setEnabled(false);
            txvUserName.setEnabled(false);
            txvTipTitle.setVisibility(View.INVISIBLE);
            txvTipContent.setVisibility(View.INVISIBLE);
            txvUserName.setText(member.realName);
            txvPhone.setText(member.phoneNumber);
        }
        if (company != null) {
            txvName.setText(company.name);
            txvAddress.setText(company.address);
        }
        if (department != null)
            txvDepart.setText(department.name);
        loadPreData();
    }

    private void loadPreData() {
        // Each list is fetched only while it is still null, so a later call from the picker or
        // permission tap retries only what failed. A failed request shows a toast and leaves its
        // field null.
        doWaitWork(LoadPreData, () -> {
            if (companyDepartments == null) {
                Result result = WebAPI.getCompanyDepartments(company.getId(), getSetting().getToken());
                if (result.code == 200) {
                    next(LoadDepartments, result.data);
                } else {
                    next(ShowToast, "获取公司部门失败");
                }
            }
            if (userPermissions == null) {
                // A new member is queried with user id "0" and flag "0"; an existing one with its user id and flag "1"
                Result result = WebAPI.getUserPermission(company.getId(), member == null ? "0" : member.userId, member == null ? "0" : "1", getSetting().getToken());
                if (result.code == 200) {
                    next(LoadPermissions, result.data);
                } else {
                    next(ShowToast, "获取成员权限失败");
                }
            }
            next(LoadPreData, 0);
        });
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        switch (data.getKey()) {
            // The department label, row and value are shown only for a non-empty list. For
            // example, a company with zero departments gets all three hidden, and a null result
            // changes nothing.
            case LoadDepartments: {
                ArrayList<ResCompanyDepartment> departments = data.getObj(null);
                if (departments != null) {
                    this.companyDepartments = departments;
                    viewDepart.setVisibility(companyDepartments.size() == 0 ? View.GONE : View.VISIBLE);
                    txvTipDepart.setVisibility(companyDepartments.size() == 0 ? View.GONE : View.VISIBLE);
                    txvDepart.setVisibility(companyDepartments.size() == 0 ? View.GONE : View.VISIBLE);
                }
                break;
            }
            case LoadPermissions: {
                ArrayList<ResUserPermission> permissions = data.getObj(null);
                if (permissions != null) {
                    this.userPermissions = permissions;
                    showPermissionText();
                }
                break;
            }
            case DelUser:
                // Dismisses the busy dialog that was opened with the same id, hashCode() + 2,
                // before the request. A false result (failure) keeps the screen open so the user
                // can try again.
                BusyDialogFragment.newInstance(hashCode() + 2).onlyDismiss();
                if (data.getBool(false))
                    finish();
                break;
            case SaveUser:
                BusyDialogFragment.newInstance(hashCode() + 2).onlyDismiss();
                if (data.getBool(false))
                    finish();
                break;
        }
    }

    /**
     * Joins the names of the granted permissions with "、". For example, [A granted, B not, C
     * granted] builds "A、C、" and ends as "A、C". A null or empty list gives empty text.
     */
    private void showPermissionText() {
        StringBuilder str = new StringBuilder();
        if (userPermissions != null)
            for (ResUserPermission item : userPermissions) {
                if (item.hasPermission())
                    str.append(item.name).append("、");
            }
        // Drop the trailing separator
        if (str.length() > 0)
            str.deleteCharAt(str.length() - 1);
        txvPermission.setText(str.toString());
    }

    @OnClick({R.id.back})
    public void onBack(View v) {
        onBackPressed();
    }

    @OnClick({R.id.txvSubmit})
    public void onSubmit(View v) {
        // Collects the ids of the granted permissions and skips any empty id. For example, three
        // items with two granted, one of them without an id, send one id. If none are collected,
        // the toast stops submission before any other check.
        ArrayList<String> pers = new ArrayList<>();
        if (userPermissions != null)
            for (ResUserPermission item : userPermissions) {
                if (item.hasPermission() && !TextUtils.isEmpty(item.id))
                    pers.add(item.id);
            }
        if (pers.size() == 0) {
            Toast.makeText(EditCompanyMemberActivity.this, "请选择权限", Toast.LENGTH_SHORT).show();
            return;
        }
        if (member != null) {
            // && binds tighter than ||. Submission is blocked when the departments never loaded,
            // or when the company has departments but none is chosen. An empty list with no
            // department passes and sends "".
            if (companyDepartments == null || companyDepartments.size() > 0 && department == null) {
                next(ShowToast, "请选择所属部门");
                return;
            }
            // The edit path first asks for confirmation. Only OK opens the busy dialog and sends
            // the update, and the SaveUser case in onUpdateView closes that dialog.
            RemindFragment.newInstance(hashCode(), R.string.remind_cancel,
                    R.string.remind_ok, R.string.remind_save_company_member, new RemindFragment.IRemindResult() {
                        @Override
                        public void onOK() {
                            BusyDialogFragment.newInstance(EditCompanyMemberActivity.this.hashCode() + 2).onlyOneOpen(getSupportFragmentManager());
                            doWaitWork(SaveUser, () -> {
                                // Sends only the member id, company id, department id and the
                                // permission ids collected above. Failure toasts the server's
                                // message.
                                Result r = WebAPI.updateCompanyMember(member.Id, company.getId(), department == null ? "" : department.Id, pers, getSetting().getToken());
                                if (r.code != 200) next(ShowToast, r.message);
                                else next(ShowToast, "修改成功");
                                next(SaveUser, r.code == 200);
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).onlyOneOpen(getSupportFragmentManager());
        } else {
            // The add path checks in this order: phone empty, phone format, name empty, then
            // department. The first check that fails shows its toast and returns.
            String name = txvUserName.getText().toString().trim();
            String phone = txvPhone.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                next(ShowToast, "请输入成员手机号");
                return;
            }
            if (!CommonUtils.isMobileNO(phone)) {
                next(ShowToast, "手机号格式不正确，请重新输入!");
                return;
            }
            if (TextUtils.isEmpty(name)) {
                next(ShowToast, "请输入成员姓名");
                return;
            }
            if (companyDepartments == null || companyDepartments.size() > 0 && department == null) {
                next(ShowToast, "请选择所属部门");
                return;
            }
            BusyDialogFragment.newInstance(hashCode() + 2).onlyOneOpen(getSupportFragmentManager());
            doWaitWork(SaveUser, () -> {
                // Unlike the update, the add request also carries the company's house id plus the
                // typed name and phone.
                Result r = WebAPI.addCompanyMember(company.getId(), company.getHouseId(), department == null ? "" : department.Id, name, phone, pers, getSetting().getToken());
                if (r.code != 200) next(ShowToast, r.message);
                else next(ShowToast, "新增成员成功");
                next(SaveUser, r.code == 200);
            });
        }
    }

    @OnClick({R.id.txvDepart})
    public void onSelectDepart(View v) {
        // Without loaded departments a tap only starts a reload, and the user must tap again once
        // it arrives.
        if (companyDepartments == null) {
            loadPreData();
            return;
        }
        // items runs parallel to companyDepartments, so the index the picker returns selects the
        // same department. A null entry leaves a null label.
        String[] items = new String[companyDepartments.size()];
        for (int i = 0; i < companyDepartments.size(); i++) {
            ResCompanyDepartment dep = companyDepartments.get(i);
            if (dep != null)
                items[i] = dep.name;
        }
        SinglePickerFragment f = SinglePickerFragment.newInstance(hashCode() + 1, items, new SinglePickerFragment.ISelectResult() {
            @Override
            public void onOK(int idx) {
                // Ignores an index outside the list, so department stays unchanged.
                if (idx < 0 || idx >= companyDepartments.size())
                    return;
                department = companyDepartments.get(idx);
                txvDepart.setText(items[idx]);
            }

            @Override
            public void onCancel() {

            }
        });
        // Shows the picker only if it is not already showing, so quick repeated taps do not stack
        // dialogs.
        if (f.getDialog() == null || !f.getDialog().isShowing())
            f.show(getSupportFragmentManager(), "picker");
    }

    @OnClick(R.id.txvPermission)
    public void onSelectPermission(View v) {
        if (userPermissions == null) {
            loadPreData();
            return;
        }
        // Request code 1 is matched in onActivityResult, and the list travels under the "data"
        // extra both ways.
        startActivityForResult(new Intent(EditCompanyMemberActivity.this, SelectPermissionsActivity.class).putExtra("data", userPermissions), 1);
    }

    @OnClick({R.id.txvDel})
    public void onDel(View v) {
        // Reachable only in edit mode, since initData hides this button when member is null. A
        // successful delete toasts and closes the screen through the DelUser case.
        RemindFragment f = RemindFragment.newInstance(hashCode(), R.string.remind_cancel, R.string.remind_ok, R.string.remind_del_company_member, new RemindFragment.IRemindResult() {
            @Override
            public void onOK() {
                BusyDialogFragment.newInstance(EditCompanyMemberActivity.this.hashCode() + 2).onlyOneOpen(getSupportFragmentManager());
                doWaitWork(DelUser, () -> {
                    Result r = WebAPI.delHouseMember(member.Id, getSetting().getToken());
                    if (r.code != 200) next(ShowToast, r.message);
                    else next(ShowToast, "删除成功");
                    next(DelUser, r.code == 200);
                });
            }

            @Override
            public void onCancel() {

            }
        });
        // Same guard as the picker: a second tap while the confirmation is up opens nothing new.
        if (f.getDialog() == null || !f.getDialog().isShowing())
            f.show(getSupportFragmentManager(), "confirm");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored. A null list also leaves the
        // current permissions in place.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<ResUserPermission> permissions = (ArrayList<ResUserPermission>) data.getSerializableExtra("data");
            if (permissions != null) {
                this.userPermissions = permissions;
                showPermissionText();
            }
        }
    }
}
