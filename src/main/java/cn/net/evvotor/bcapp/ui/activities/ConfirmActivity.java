/*
 * Shows one pending request to join a company and lets the reviewer either pass it, with a
 * department and access permissions, or reject it. initData reads the request and company from the
 * intent and calls loadPreData, which fetches the department and permission lists through WebAPI
 * inside doWaitWork. Each result is posted with next under a key and applied in onUpdateView,
 * which also handles the pass and reject outcomes. The department comes from a picker dialog and
 * the permissions from SelectPermissionsActivity via onActivityResult. Passing needs the lists
 * loaded, a department when the company has any, and at least one permission.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResCompanyDepartment;
import cn.net.evvotor.bcapp.contract.res.ResConfirm;
import cn.net.evvotor.bcapp.contract.res.ResMyCompany;
import cn.net.evvotor.bcapp.contract.res.ResUserPermission;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.fragments.BusyDialogFragment;
import cn.net.evvotor.bcapp.ui.fragments.RemindFragment;
import cn.net.evvotor.bcapp.ui.fragments.SinglePickerFragment;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;

import java.util.ArrayList;

/**
 * 审核用户加入公司的申请，选择部门并分配权限
 */
public class ConfirmActivity extends IFAsyncActivity {

    /**
     * Keys that pair each doWaitWork job and next call with its case in onUpdateView; they must be
     * distinct so the switch cases stay apart.
     */
    private static final int LoadPreData = 402;
    private static final int PassApply = 654;
    private static final int RejectApply = 656;
    private static final int LoadDepartments = 607;
    private static final int LoadPermissions = 250;

    @BindView(R.id.txvPermission)
    TextView txvPermission;
    @BindView(R.id.txvDepart)
    TextView txvDepart;
    @BindView(R.id.txvPhone)
    TextView txvPhone;
    @BindView(R.id.txvUserName)
    TextView txvUserName;
    @BindView(R.id.txvPageTitle)
    TextView txvPageTitle;
    @BindView(R.id.txvTag)
    TextView txvTag;
    @BindView(R.id.txvName)
    TextView txvName;
    @BindView(R.id.txvAddress)
    TextView txvAddress;

    @BindView(R.id.viewDepart)
    View viewDepart;
    @BindView(R.id.txvTipDepart)
    TextView txvTipDepart;

    /**
     * The request under review, read from the data extra; its id, userId and depId feed
     * WebAPI.confirm and the default department choice.
     */
    ResConfirm confirmData;
    /**
     * Company whose departments and permissions are loaded; its id is passed to both WebAPI list
     * calls.
     */
    ResMyCompany company;

    /**
     * Both lists stay null until their request succeeds. Null is what makes loadPreData fetch a
     * list again, and what onPass and the two selectors treat as not loaded.
     */
    ArrayList<ResCompanyDepartment> companyDepartments;
    ArrayList<ResUserPermission> userPermissions;
    /**
     * Chosen department, set by the picker or by matching confirmData.depId; null means none
     * chosen and is sent as an empty id on pass.
     */
    private ResCompanyDepartment department = null;

    private String depId = null;

    /**
     * Value of the count extra, 0 when absent; exactly 1 sends a finished review back to
     * MyCompanyActivity instead of going back.
     */
    int confirmCount = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_confirm;
    }

    @Override
    public void initData() {
        confirmData = (ResConfirm) getIntent().getSerializableExtra("data");
        company = (ResMyCompany) getIntent().getSerializableExtra("company");
        confirmCount=getIntent().getIntExtra("count",0);
        txvUserName.setText(confirmData.realName);
        txvPhone.setText(confirmData.mobile);
        txvTag.setText(confirmData.description);

        // The company is optional for the header text only.
        if (company != null) {
            txvName.setText(company.name);
            txvAddress.setText(company.address);
        }

        loadPreData();
    }

    /**
     * Fetches only the lists that are still null, so calling it again after a failure retries just
     * the missing one. A non-200 code leaves that list null and posts a toast message instead.
     */
    private void loadPreData() {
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
                Result result = WebAPI.getCompanyPermission(company.getId(), getSetting().getToken());
                if (result.code == 200) {
                    next(LoadPermissions, result.data);
                } else {
                    next(ShowToast, "获取门禁权限失败");
                }
            }
            next(LoadPreData, 0);
        });
    }

    /**
     * Asks for confirmation first; only onOK sends the rejection, with no department and an empty
     * permission list.
     */
    @OnClick(R.id.txvReject)
    public void onReject(View view) {
        RemindFragment.newInstance(hashCode(), R.string.remind_cancel, R.string.remind_ok, R.string.remind_reject_company_apply,
                new RemindFragment.IRemindResult() {
                    @Override
                    public void onOK() {
                        // Busy dialog id hashCode()+2 is the same one onUpdateView dismisses for
                        // both reject and pass.
                        BusyDialogFragment.newInstance(ConfirmActivity.this.hashCode() + 2).onlyOneOpen(getSupportFragmentManager());
                        doWaitWork(RejectApply, () -> {
                            Result result = WebAPI.confirm(
                                    confirmData.id,
                                    confirmData.userId,
                                    false,
                                    null,
                                    new ArrayList<>(),
                                    getSetting().getToken());
                            // On failure the server's message is toasted and false is posted,
                            // which dismisses the busy dialog but keeps the screen open.
                            if (result.code != 200) {
                                next(ShowToast, result.message);
                            }
                            next(RejectApply, result.code == 200);

                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                }).onlyOneOpen(getSupportFragmentManager());
    }

    @OnClick(R.id.txvPass)
    public void onPass(View view) {
        // Because && binds tighter than ||, this stops when departments never loaded, or when the
        // company has departments and none is chosen. An empty department list lets the pass go
        // ahead with an empty department id.
        if (companyDepartments == null || companyDepartments.size() > 0 && department == null) {
            Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
            return;
        }

        // Collects ids of permissions for which hasPermission is true; for example, three
        // permissions with only the second set yield one id, while none set stops with a toast.
        ArrayList<String> ids = new ArrayList<>();
        if (userPermissions != null) {
            for (ResUserPermission permission : userPermissions) {
                if (permission.hasPermission()) {
                    ids.add(permission.id);
                }
            }
        }
        if (ids.size() == 0) {
            Toast.makeText(this, "请选择权限", Toast.LENGTH_SHORT).show();
            return;
        }

        // Same busy dialog id as in onReject, so the shared dismiss in onUpdateView closes it.
        BusyDialogFragment.newInstance(hashCode() + 2).onlyOneOpen(getSupportFragmentManager());
        doWaitWork(PassApply, () -> {
            Result result = WebAPI.confirm(
                    confirmData.id,
                    confirmData.userId,
                    true,
                    department == null ? "" : department.Id,
                    ids,
                    getSetting().getToken());
            if (result.code != 200) {
                next(ShowToast, result.message);
            }
            next(PassApply, result.code == 200);
        });
    }

    @Override
    public void onUpdateView(ViewData viewData) {
        // super runs first so keys not handled in this switch still reach the base class.
        super.onUpdateView(viewData);

        switch (viewData.getKey()) {
            case RejectApply:
                BusyDialogFragment.newInstance(hashCode() + 2).onlyDismiss();
                // getBool(false) treats a missing value as failure. With confirmCount 1 the app
                // returns to MyCompanyActivity; CLEAR_TOP with SINGLE_TOP reuses an existing
                // instance and finishes the activities above it, this one included.
                if (viewData.getBool(false)) {
                    Toast.makeText(this, "已驳回", Toast.LENGTH_SHORT).show();
                    if (confirmCount==1){
                        startActivity(new Intent(this, MyCompanyActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                    else {
                        onBackPressed();
                    }
                }
                break;
            case PassApply:
                BusyDialogFragment.newInstance(hashCode() + 2).onlyDismiss();
                if (viewData.getBool(false)) {
                    Toast.makeText(this, "已通过", Toast.LENGTH_SHORT).show();
                    if (confirmCount==1){
                        startActivity(new Intent(this, MyCompanyActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                    else {
                        onBackPressed();
                    }
                }
                break;
            // Any list, even an empty one, marks departments as loaded; an empty one hides the
            // three department views, since onPass then needs no department.
            case LoadDepartments: {
                ArrayList<ResCompanyDepartment> data = viewData.getObj(null);
                if (data != null) {
                    companyDepartments = data;
                    viewDepart.setVisibility(companyDepartments.size() == 0 ? View.GONE : View.VISIBLE);
                    txvTipDepart.setVisibility(companyDepartments.size() == 0 ? View.GONE : View.VISIBLE);
                    txvDepart.setVisibility(companyDepartments.size() == 0 ? View.GONE : View.VISIBLE);

                    //由外传参数，根据部门id默认选中部门
                    if (confirmData != null && !TextUtils.isEmpty(confirmData.depId)) {
                        for (ResCompanyDepartment dep : data) {
                            if (dep == null || dep.Id == null) {
                                continue;
                            }
                            // If no id matches, department stays null and must be picked by hand.
                            if (confirmData.depId.equals(dep.Id)) {
                                department = dep;
                                txvDepart.setText(department.name);
                                break;
                            }
                        }
                    }
                }
            }
            break;
            case LoadPermissions: {
                ArrayList<ResUserPermission> data = viewData.getObj(null);
                if (data != null) {
                    userPermissions = data;
                    showPermissionText();
                }
            }
            break;
        }
    }

    /**
     * Joins the names of permissions for which hasPermission is true with 、 and drops the last
     * separator; for example, names A and B give A、B、 and then A、B. With none set, the text is
     * cleared.
     */
    private void showPermissionText() {
        StringBuilder text = new StringBuilder();
        if (userPermissions != null) {
            for (ResUserPermission model : userPermissions) {
                if (model.hasPermission()) {
                    text.append(model.name + "、");
                }
            }
        }
        if (text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
        }
        txvPermission.setText(text.toString());
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.txvDepart)
    public void onSelectDepart(View view) {
        // Tapping before departments load triggers loadPreData instead of opening the picker.
        if (companyDepartments == null) {
            loadPreData();
            return;
        }

        // deps is index-aligned with companyDepartments so a picked index maps back to the list; a
        // null entry leaves a null name in its slot.
        String[] deps = new String[companyDepartments.size()];
        for (int i = 0; i < companyDepartments.size(); i++) {
            ResCompanyDepartment departmentThis = companyDepartments.get(i);
            if (departmentThis != null) {
                deps[i] = departmentThis.name;
            }
        }
        SinglePickerFragment singlePickerFragment = SinglePickerFragment.newInstance(hashCode() + 1, deps, new SinglePickerFragment.ISelectResult() {
            @Override
            public void onOK(int index) {
                // Out-of-range indexes are ignored, keeping the previous choice.
                if (index < 0 || index >= companyDepartments.size()) {
                    return;
                }
                department = companyDepartments.get(index);
                txvDepart.setText(deps[index]);
            }

            @Override
            public void onCancel() {

            }
        });
        if (singlePickerFragment.getDialog() == null || !singlePickerFragment.getDialog().isShowing()) {
            singlePickerFragment.show(getSupportFragmentManager(), "picker");
        }
    }

    @OnClick(R.id.txvPermission)
    public void onSelectPermission(View view) {
        if (userPermissions == null) {
            loadPreData();
            return;
        }
        // Sends the current list under request code 1; the edited list comes back in
        // onActivityResult.
        Intent intent = new Intent(this, SelectPermissionsActivity.class);
        intent.putExtra("data", userPermissions);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 1 replaces the list; a cancel keeps the current
        // permissions and text.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<ResUserPermission> dataBack = (ArrayList<ResUserPermission>) data.getSerializableExtra("data");
            if (dataBack != null) {
                userPermissions = dataBack;
                showPermissionText();
            }
        }
    }
}
