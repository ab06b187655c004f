/*
 * Runs a form for joining a company. The company list loads in a worker when the screen starts.
 * Picking a company starts a department load. Submitting checks the form and posts the application
 * in a second worker. Worker results return to onUpdateView through next(key, value) with the int
 * keys below. The company list and the logged-in user reach onCacheToView instead, for the keys
 * named in connectCache. The fields company, departments and department are the selection state.
 * Picking a company resets the other two, and onSubmit reads all three.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.req.ReqCompanyApply;
import cn.net.evvotor.bcapp.contract.res.ResCompanyDepartment;
import cn.net.evvotor.bcapp.contract.res.ResCompanyName;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.CompanyName;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.bcapp.ui.fragments.BusyDialogFragment;
import cn.net.evvotor.bcapp.ui.fragments.SinglePickerFragment;
import cn.net.evvotor.bcapp.util.NameInputFilter;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Applies to join a company: the user picks a company (and a department when it has any), enters
 * name, phone and a note, and the application is sent. Success opens ApplySuccessActivity.
 */
public class MyCompanyApply1Activity extends IFAsyncActivity {
    /**
     * Keys that route worker results to onUpdateView. Each one must stay distinct from the others.
     */
    private static final int LoadCompanies = 311;
    private static final int LoadDepartments = 312;
    private static final int ApplyCompleted = 313;

    @BindView(R.id.txvCompany)
    TextView txvCompany;
    @BindView(R.id.txvDepart)
    TextView txvDepart;
    @BindView(R.id.txvUserName)
    EditText txvUserName;
    @BindView(R.id.txvPhone)
    EditText txvPhone;
    @BindView(R.id.txvDesc)
    EditText txvDesc;

    /**
     * Null until a company list has come through onCacheToView; picker indices refer to this list.
     */
    ArrayList<ResCompanyName> companies;
    /**
     * The chosen company. It is null until the first pick, and loadDepartments and onSubmit both
     * read it.
     */
    ResCompanyName company;
    /**
     * Null until the chosen company's departments have loaded.
     */
    ArrayList<ResCompanyDepartment> departments;
    /**
     * The chosen department. It stays null when the company has none, and onSubmit then sends an
     * empty id.
     */
    ResCompanyDepartment department;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_company_apply1;
    }

    @Override
    public void initData() {
        // Same name rule as the other member forms.
        txvUserName.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(10)});
        loadCompanies();
    }

    /**
     * The list is published as CompanyName; onCacheToView picks it up.
     */
    private void loadCompanies() {
        // The closing next(LoadCompanies, 0) is sent after both the success and the failure path.
        doWaitWork(LoadCompanies, () -> {
            Result<ArrayList<ResCompanyName>> result = WebAPI.getAllCompanyName(getSetting().getToken());
            if (result.code == 200) {
                CompanyName names = new CompanyName();
                names.setCompanyNames(result.data);
                // companies is not assigned here. The list is dispatched into the cache under
                // CompanyName.Key, and the field is set only when onCacheToView handles that key.
                dispatchCache(names);
            } else {
                next(ShowToast, result.message);
            }
            next(LoadCompanies, 0);
        });
    }

    @Override
    protected String[] connectCache() {
        // These are the two keys that onCacheToView branches on.
        return new String[]{CompanyName.Key, LoginUser.Key};
    }

    @Override
    public void onCacheToView(String key, CacheData cacheData) {
        super.onCacheToView(key, cacheData);
        if (CompanyName.Key.equals(key)) {
            CompanyName names = cacheData.get(CompanyName.class);
            // A null entry or a null list leaves companies as it was, so a list loaded earlier
            // stays usable.
            if (names != null && names.getCompanyNames() != null) {
                companies = names.getCompanyNames();
            }
        } else if (LoginUser.Key.equals(key)) {
            // The user's own name and phone are filled in only while the fields are empty.
            LoginUser user = cacheData.get(LoginUser.class);
            if (user != null) {
                if (TextUtils.isEmpty(txvUserName.getText()))
                    txvUserName.setText(user.getRealName(""));
                if (TextUtils.isEmpty(txvPhone.getText()))
                    txvPhone.setText(user.getUserName(""));
            }
        }
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        // LoadCompanies has no case here, because its list arrives through the cache instead.
        switch (data.getKey()) {
            case LoadDepartments: {
                // A failed load arrives as null and keeps departments null, so the next tap on the
                // department field retries. An empty list shows "无" and lets submit go ahead
                // without a department.
                ArrayList<ResCompanyDepartment> list = data.getObj(null);
                if (list != null) {
                    departments = list;
                    txvDepart.setText(departments.size() == 0 ? "无" : "");
                }
                break;
            }
            case ApplyCompleted:
                // Dismisses the busy dialog that onSubmit opened with the same hashCode()
                // argument, whether or not the apply call succeeded.
                BusyDialogFragment.newInstance(hashCode()).onlyDismiss();
                if (data.getBool(false)) {
                    // On failure the form stays open for another try, and the server's message has
                    // already been shown as a toast.
                    startActivity(new Intent(this, ApplySuccessActivity.class));
                    finish();
                }
                break;
        }
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.txvCompany)
    public void onSelectCompany(View view) {
        // A tap before the list has loaded retries the load instead of opening the picker.
        if (companies == null) {
            loadCompanies();
            return;
        }
        // Labels are built in list order, so the index that onOK returns maps straight back into
        // companies.
        String[] items = new String[companies.size()];
        for (int i = 0; i < companies.size(); i++) {
            items[i] = companies.get(i).getName();
        }
        // hashCode() + 1 and hashCode() + 2 keep the two pickers apart from each other and from
        // the busy dialog, which uses hashCode().
        SinglePickerFragment.newInstance(hashCode() + 1, items, new SinglePickerFragment.ISelectResult() {
            @Override
            public void onOK(int value) {
                company = companies.get(value);
                txvCompany.setText(company.getName());
                // A new company clears the department until its own list arrives.
                department = null;
                departments = null;
                txvDepart.setText("");
                loadDepartments();
            }

            @Override
            public void onCancel() {

            }
        }).onlyOneOpen(getSupportFragmentManager());
    }

    private void loadDepartments() {
        // The id is read before the worker starts, so a later pick cannot change which company
        // this request asks about. company is non-null here, because onOK has just set it and
        // onSelectDepart checks for null first.
        String companyId = company.getId();
        // Only the last company picked while a load runs is loaded next.
        doLastWork(LoadDepartments, () -> {
            Result<ArrayList<ResCompanyDepartment>> result = WebAPI.getCompanyDepartments(companyId, getSetting().getToken());
            if (result.code != 200) {
                next(ShowToast, "获取公司部门失败");
            }
            // The data is passed on only for code 200; otherwise null is passed, which keeps
            // departments unloaded.
            next(LoadDepartments, result.code == 200 ? result.data : null);
        });
    }

    @OnClick(R.id.txvDepart)
    public void onSelectDepart(View view) {
        if (company == null) {
            next(ShowToast, "请先选择公司");
            return;
        }
        if (departments == null) {
            loadDepartments();
            return;
        }
        // A company without departments has nothing to pick; the field already shows "无".
        if (departments.size() == 0) {
            return;
        }
        String[] items = new String[departments.size()];
        for (int i = 0; i < departments.size(); i++) {
            items[i] = departments.get(i).name;
        }
        SinglePickerFragment.newInstance(hashCode() + 2, items, new SinglePickerFragment.ISelectResult() {
            @Override
            public void onOK(int value) {
                department = departments.get(value);
                txvDepart.setText(department.name);
            }

            @Override
            public void onCancel() {

            }
        }).onlyOneOpen(getSupportFragmentManager());
    }

    @OnClick(R.id.txvSubmit)
    public void onSubmit(View view) {
        String name = txvUserName.getText().toString().trim();
        String phone = txvPhone.getText().toString().trim();
        // The first failed check shows its message and stops.
        if (company == null) {
            next(ShowToast, "请选择公司");
            return;
        }
        // && binds tighter than ||. The check fails while departments have not loaded, or when the
        // list is non-empty and none is chosen. For example, an empty list with no department
        // passes.
        if (departments == null || departments.size() > 0 && department == null) {
            next(ShowToast, "请选择所属部门");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            next(ShowToast, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            next(ShowToast, "请输入手机号");
            return;
        }
        // Beyond being non-empty, the phone must pass CommonUtils.isMobileNO.
        if (!CommonUtils.isMobileNO(phone)) {
            next(ShowToast, "手机号格式不正确，请重新输入!");
            return;
        }
        ReqCompanyApply req = new ReqCompanyApply();
        // houseId and cityId come from the chosen company's record, not from anything the user
        // typed.
        req.houseId = company.houseId;
        req.companyId = company.getId();
        req.departmentId = department == null ? "" : department.Id;
        req.mobile = phone;
        req.realName = name;
        // An application is for a staff member (userType 4) who is not a manager.
        req.isManager = 0;
        req.userType = 4;
        req.cityId = company.cityId;
        req.desc = txvDesc.getText().toString().trim();

        // Opened before the worker starts, so the dialog is showing for the whole request.
        BusyDialogFragment.newInstance(hashCode()).onlyOneOpen(getSupportFragmentManager());
        doWaitWork(ApplyCompleted, () -> {
            Result result = WebAPI.companyApply(req, getSetting().getToken());
            if (result.code != 200) {
                next(ShowToast, result.message);
            }
            // true only for code 200. Any other code has already put the server's message in a
            // toast.
            next(ApplyCompleted, result.code == 200);
        });
    }
}
