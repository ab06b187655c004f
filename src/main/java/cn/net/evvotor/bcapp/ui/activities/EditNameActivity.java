/*
 * Lets the logged-in user change their real name. onSubmit checks the trimmed name and then sends
 * it inside doWaitWork. On success it updates the cache and shows a toast. The result returns
 * through next under ChangeNameCompleted to onUpdateView, which leaves the screen only on success.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.bcapp.util.NameInputFilter;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;

public class EditNameActivity extends IFAsyncActivity {

    @BindView(R.id.txvUserName)
    EditText txvUserName;
    /**
     * Key used both for the doWaitWork task and for the result matched in onUpdateView.
     */
    private static final int ChangeNameCompleted = 358;

    @Override
    public void initData() {
        // The name is limited by NameInputFilter and to 10 characters.
        txvUserName.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(10)});
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        if (data.getKey() == ChangeNameCompleted) {
            if (data.getBool(false))
                onBackPressed();
        }
    }

    @OnClick({R.id.back})
    public void onBack(View v) {
        onBackPressed();
    }

    @OnClick({R.id.btnSubmit})
    public void onSubmit(View v) {
        String name = txvUserName.getText().toString().trim();
        // A blank or whitespace-only name stops here, before any request.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(EditNameActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        doWaitWork(ChangeNameCompleted, () -> {
            Result r = WebAPI.changeRealName(name, getSetting().getToken());
            if (r.code != 200)
                next(ShowToast, r.message);
            else {
                // Update the cached login user with the new name
                LoginUser user = new LoginUser();
                // Only the real name is set on the user passed to dispatchCache.
                user.setRealName(name);
                dispatchCache(user);
                next(ShowToast, "修改成功");
            }
            // Sent after both outcomes; false keeps the screen open for another try.
            next(ChangeNameCompleted, r.code == 200);
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_edit_name;
    }
}
