/*
 * Lets the user move the account to a new mobile number. A send button requests an SMS code for
 * the typed number and then counts down before it can be pressed again. Submit sends the number
 * and code with the stored token. Work passed to doWaitWork and doRateWork reports through next()
 * under SendCode, SendTimerCount and ChangePhoneCompleted, which onUpdateView turns into label,
 * enabled-state and navigation changes. timerCount is shared between the repeating task and
 * onUpdateView, which arms it after a successful send.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResSendSMS;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.CommonUtils;

public class ChangePhoneActivity extends IFAsyncActivity {
    private static final int SendCode = 460;
    private static final int ChangePhoneCompleted = 804;
    private static final int SendTimerCount = 805;

    @BindView(R.id.txvUserName)
    EditText txvUserName;
    @BindView(R.id.txvGetVCode)
    TextView txvGetVCode;
    @BindView(R.id.txvVerificationCode)
    EditText txvVerificationCode;
    @BindView(R.id.imgDel)
    ImageView imgDel;

    /**
     * Countdown shown as "Ns" on the send button. Both -1 and 0 mean no countdown is running,
     * since the repeating task acts only while the value is above zero.
     */
    int timerCount = -1;

    @Override
    public void initData() {
        // Started once here and kept running, the task does nothing until a successful send sets
        // timerCount to 60. From then on each run lowers it by one and publishes the value. For
        // example, 60 becomes 59 and the label shows "59s", down to 0, which re-enables the
        // button.
        doRateWork(() -> {
            if (timerCount > 0) {
                timerCount--;
                next(SendTimerCount, timerCount);
            }
        }, 1);

        txvUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while a number is typed. onDelText empties the field,
                // and this watcher then hides the icon.
                String input = txvUserName.getText().toString();
                if (input.length() > 0) {
                    imgDel.setVisibility(View.VISIBLE);
                } else {
                    imgDel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onUpdateView(ViewData viewData) {
        switch (viewData.getKey()) {
            case SendTimerCount:
                // A missing value reads as 0 and is handled like a finished countdown, so the
                // button is enabled again.
                int time = viewData.getInt(0);
                if (time <= 0) {
                    txvGetVCode.setEnabled(true);
                    txvGetVCode.setText("重新发送");
                } else {
                    txvGetVCode.setText(String.format("%ds", time));
                }
                break;
            case SendCode:
                // On success the label jumps to "60s" at once and the countdown is armed. On
                // failure the button is re-enabled right away so the user can retry.
                boolean ok = viewData.getBool(false);
                if (ok) {
                    txvGetVCode.setText("60s");
                    timerCount = 60;
                } else {
                    txvGetVCode.setEnabled(true);
                    txvGetVCode.setText("重新发送");
                }
                break;
            case ChangePhoneCompleted:
                boolean res = viewData.getBool(false);
                if (res) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.txvGetVCode)
    public void onGetVCode(View view) {
        String userName = txvUserName.getText().toString();
        // The number's format is checked only here; onSubmit checks just that the field is not
        // empty.
        if (!CommonUtils.isMobileNO(userName)) {
            Toast.makeText(this, "手机号格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is disabled before the request so repeated taps cannot start a second send.
        // It stays disabled until a failed SendCode or a countdown reaching zero enables it again.
        txvGetVCode.setText("发送中...");
        txvGetVCode.setEnabled(false);
        doWaitWork(SendCode, () -> {
            ResSendSMS res = WebAPI.sendSMS(userName, "2");
            if (res.code != 200) {
                next(ShowToast, res.message);
            }
            next(SendCode, res.code == 200);
        });
    }

    @OnClick(R.id.btnSubmit)
    public void onSubmit(View view) {
        String userName = txvUserName.getText().toString();
        String smsCode = txvVerificationCode.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // On code 200 the cached user is updated through dispatchCache before the success flag is
        // sent. Any other code shows the server's message and leaves the screen open.
        doWaitWork(ChangePhoneCompleted, () -> {
            Result res = WebAPI.changePhoneNumber(userName, smsCode, getSetting().getToken());
            if (res.code != 200) {
                next(ShowToast, res.message);
            } else {
                //更新本地用户信息，这里只更新用户名
                LoginUser loginUser = new LoginUser();
                loginUser.setUserName(userName);

                dispatchCache(loginUser);
                next(ShowToast, "手机号更换成功");
            }
            next(ChangePhoneCompleted, res.code == 200);
        });
    }

    @OnClick(R.id.imgDel)
    public void onDelText(View v) {
        txvUserName.setText("");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_phone;
    }
}
