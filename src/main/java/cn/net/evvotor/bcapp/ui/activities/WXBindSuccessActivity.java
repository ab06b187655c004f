/*
 * Completes the wx sign-in after a phone number has been bound. It masks the bound number for
 * display, then counts down from 5 to 0 through the TimerNext key. Reaching 0, or tapping the
 * button, calls onLogin, which signs in on a worker with the wxCode from the intent. Results
 * return through next and onUpdateView: a successful login stores the token and opens
 * MainActivity. The WXLoginApp key closes the progress dialog once the request ends.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResLogin;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;

public class WXBindSuccessActivity extends IFAsyncActivity {
    /**
     * Keys that tell apart the messages sent with next. Only the fact that they differ matters to
     * onUpdateView.
     */
    private static final int WXLoginApp = 409;
    private static final int LoginSuccess = 623;
    private static final int TimerNext = 242;
    @BindView(R.id.txvTip)
    TextView txvTip;
    @BindView(R.id.btnLogin)
    Button btnLogin;

    String wxCode;
    ProgressDialog pd;
    /**
     * Seconds left. A value of -1 stops the timer from sending more ticks.
     */
    int countdown = 5;

    @Override
    public int getContentViewId() {
        return R.layout.activity_wxbind_success;
    }

    @Override
    public void initData() {
        wxCode = getIntent().getStringExtra("wxCode");
        String phone = getIntent().getStringExtra("phoneNumber");
        // Shows only the first three and last three digits, so 12345678901 becomes 123*****901.
        // Other lengths leave txvTip unchanged.
        if (phone.length() == 11)
            txvTip.setText(String.format("%s*****%s", phone.substring(0, 3), phone.substring(8, 11)));
        doRateWork(()->{
            // Sends 5, 4, 3, 2, 1 and 0 on successive ticks, then stops once countdown reaches -1.
            if (countdown>=0) {
                next(TimerNext, countdown);
                countdown--;
            }
        },1);
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.btnLogin)
    public void onLogin(View view) {
        // Ends the countdown, so it does not sign in a second time.
        countdown = -1;
        // A dialog that is already showing is reused rather than stacking a second one.
        if (pd == null){
            pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("正在登录...");
            pd.show();
        }
        doWaitWork(WXLoginApp, ()->{
            Result<ResLogin> result = WebAPI.wxLogin(wxCode);
            if (result.code == 200) {
                LoginUser loginUser = new LoginUser();
                loginUser.addObject(result.data);
                loginUser.addValue("phoneNumber", result.data.phoneNumber);
                next(LoginSuccess, loginUser);
            } else if (result.code == 5005) {
                next(ShowToast, result.message);
            } else {
                if (!TextUtils.isEmpty(result.message))
                    next(ShowToast, result.message);
                else
                    next(ShowToast, "未知错误");
            }
            // Sent for every outcome, so the dialog closes whether the login worked or not.
            next(WXLoginApp, result.code);
        });
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        if (data.getKey() == LoginSuccess) {
            LoginUser loginUser = data.get(null);
            if (loginUser != null) {
                getSetting().login(loginUser.getAccessToken(""), loginUser.getUserId(""));
                // isLogin confirms the stored values took effect before the user is published and
                // the main screen opens.
                if (getSetting().isLogin()) {
                    dispatchCache(loginUser, true);
                    // CLEAR_TOP removes any activities above an existing MainActivity.
                    startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    return;
                }
            }
            Toast.makeText(this, "登录时未返回用户数据", Toast.LENGTH_SHORT).show();
        } else if (data.getKey() == WXLoginApp) {
            if (pd != null){
                pd.cancel();
                pd = null;
            }
        } else if (data.getKey() == TimerNext) {
            btnLogin.setText(String.format("完 成 %dS", data.getInt(0)));
            // The 0 tick starts the login automatically.
            if (data.getInt(0) == 0){
                onLogin(null);
            }
        }
    }
}
