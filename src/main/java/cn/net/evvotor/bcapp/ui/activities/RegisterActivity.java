/*
 * Lets a user register with a phone number, an SMS verification code and a password, optionally
 * carrying a WeChat authorization code, then logs in with the same credentials. Background steps
 * run through doWaitWork or doRateWork and report back with next, which onUpdateView routes by the
 * integer keys declared below; the dialog, countdown, timerCount and wxCode are shared between
 * those paths. A sent code starts a 60-tick countdown that keeps the code button disabled. A
 * successful login stores the token and user id, then opens MainActivity and closes this screen.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.config.ServiceAddress;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResSendSMS;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.CommonUtils;

/**
 * 用户注册界面
 */
public class RegisterActivity extends IFAsyncActivity {

    /**
     * Each case in onUpdateView matches one of these keys, so they must stay distinct.
     */
    private final static int RegisterSuccess = 556;
    private final static int OpenDialog = 209;
    private final static int CloseDialog = 664;
    private final static int SendCode = 690;
    private final static int SendTimerCount = 805;
    private final static int WXRegister=735;

    @BindView(R.id.txvUserName)
    EditText txvUserName;
    @BindView(R.id.txvVerificationCode)
    EditText txvVerificationCode;
    @BindView(R.id.txvPassword)
    EditText txvPassword;
    @BindView(R.id.txvGetVCode)
    TextView txvGetVCode;
    @BindView(R.id.imgShow)
    ImageView imgShow;
    @BindView(R.id.imgDel)
    ImageView imgDel;
    @BindView(R.id.imgAgreed)
    ImageView imgAgreed;

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {

        txvUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (txvUserName.getText().toString().length() > 0) {
                    imgDel.setVisibility(View.VISIBLE);
                } else {
                    imgDel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txvPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (txvPassword.getText().toString().length() > 0) {
                    imgShow.setVisibility(View.VISIBLE);
                } else {
                    imgShow.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Turning off long click and text selection keeps the copy and paste menu from opening on
        // the password.
        txvPassword.setLongClickable(false);
        txvPassword.setTextIsSelectable(false);

        // Runs repeatedly with rate 1: while timerCount is positive it counts down and posts the
        // new value, so after a sent code the posts go 59, 58 down to 0; at -1 or 0 it does
        // nothing.
        doRateWork(() -> {
            if (timerCount > 0) {
                timerCount--;
                next(SendTimerCount, timerCount);
            }
        }, 1);

    }

    @Override
    public void onUpdateView(ViewData data) {
        switch (data.getKey()) {
            case OpenDialog:
                pd = new ProgressDialog(this);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage(data.getString("正在注册..."));
                pd.show();

                break;
            case SendCode:
                boolean success = data.getBool(false);
                // On success the button stays disabled, as onGetVCode left it, until the countdown
                // reaches 0; on failure it is re-enabled at once.
                if (success) {
                    txvGetVCode.setText("60s");
                    timerCount = 60;
                } else {
                    txvGetVCode.setEnabled(true);
                    txvGetVCode.setText("获取验证码");
                }
                break;
            case SendTimerCount:
                int count = data.getInt(0);
                if (count <= 0) {
                    txvGetVCode.setEnabled(true);
                    txvGetVCode.setText("获取验证码");
                } else {
                    txvGetVCode.setText(String.format("%ds", count));
                }
                break;
            case CloseDialog:
                // pd is null if no OpenDialog has arrived yet.
                if (pd != null) {
                    pd.cancel();
                }
                break;
            case RegisterSuccess:
                LoginUser loginUser = data.get(null);
                if (loginUser != null) {
                    // A missing token or user id defaults to an empty string; navigation only
                    // happens when the settings then report a login.
                    getSetting().login(loginUser.getAccessToken(""), loginUser.getUserId(""));
                    if (getSetting().isLogin()) {
                        dispatchCache(loginUser, true);
                        // CLEAR_TOP closes any activities above an existing MainActivity in the
                        // task, and finish closes this screen as well.
                        startActivity(new Intent(RegisterActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                }
                break;
            case WXRegister:
                // Only a failed authorization start is handled here: the one-shot code listener is
                // removed so no late code is stored in wxCode.
                if(!data.getBool(false)){
                    WebAPI.setWxCodeListener(null);
                    Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * -1 means no countdown is running; 60 is set when a code has been sent.
     */
    int timerCount = -1;
    /**
     * Whether the agreement box is ticked; onSignIn refuses to register until it is.
     */
    boolean agreed = false;

    @OnClick(R.id.imgDel)
    public void onDelText(View view) {
        txvUserName.setText("");
    }

    @OnClick(R.id.imgShow)
    public void onShowPd(View view) {
        // Changing the transformation method can move the cursor, so the selection end is saved
        // here and restored afterwards.
        int index = txvPassword.getSelectionEnd();
        if (txvPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            txvPassword
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            imgShow.setImageResource(R.drawable.show_password);
        } else {
            txvPassword
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            imgShow.setImageResource(R.drawable.hide_password);
        }
        txvPassword.setSelection(index);
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.txvGetVCode)
    public void onGetVCode(View view) {
        String phone = txvUserName.getText().toString();
        // The number is validated locally before any request, and the button is disabled until
        // SendCode reports back, so repeated taps cannot send a second request.
        if (CommonUtils.isMobileNO(phone)) {
            txvGetVCode.setText("发送中...");
            txvGetVCode.setEnabled(false);
            doWaitWork(SendCode, () -> {

                ResSendSMS sendSMS = WebAPI.sendSMS(phone, "3");
                if (sendSMS.code != 200) {
                    // The failure text goes out under ShowToast, then false under SendCode.
                    next(ShowToast, sendSMS.message);
                }

                next(SendCode, sendSMS.code == 200);
            });
        } else {
            Toast.makeText(this, "手机号格式不正确，请重新输入！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    ProgressDialog pd;
    @OnClick(R.id.btnSignIn)
    public void onSignIn(View view) {
        String user = txvUserName.getText().toString();
        String code = txvVerificationCode.getText().toString();
        String ps = txvPassword.getText().toString();
        // Checks run in this order and stop at the first failure, each showing its own toast:
        // empty phone, bad phone format, empty code, empty password, bad password format, unticked
        // agreement.
        if (TextUtils.isEmpty(user)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!CommonUtils.isMobileNO(user)) {
            Toast.makeText(this, "手机号格式不正确，请重新输入！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (TextUtils.isEmpty(ps)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!CommonUtils.isPassword(ps)) {
            Toast.makeText(this, "密码只允许6至8位字母数字组合",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!agreed) {
            Toast.makeText(this, "请阅读并同意示例社区平台的《用户协议》",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is opened from inside the task and closed at its end on every path, whether
        // registration, login or neither succeeded.
        doWaitWork(CloseDialog, () -> {
            next(OpenDialog, 0);
            // wxCode is null unless a WeChat code arrived through the listener set in imgWXLogin.
            Result result = WebAPI.register(wxCode,user, ps, code);
            if (result.code == 200) {
                // After registering, the same phone and password log in so that RegisterSuccess
                // receives the login data.
                result = WebAPI.Login(user, ps);
                if (result.code == 200) {
                    LoginUser loginUser = new LoginUser();
                    loginUser.addObject(result.data);
                    loginUser.addValue("phoneNumber", user);
                    next(RegisterSuccess, loginUser);
                } else {
                    // An empty server message falls back to a generic unknown-error text.
                    if (!TextUtils.isEmpty(result.message)) {
                        next(ShowToast, result.message);
                    } else {
                        next(ShowToast, "未知错误");
                    }
                }
            } else {
                next(ShowToast, result.message);
            }

            next(CloseDialog, 0);
        });
    }

    @OnClick(R.id.btnLogin)
    public void btnLogin(View view) {
        // If a LoginActivity already sits below this screen, CLEAR_TOP closes this screen on the
        // way back to it.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @OnClick(R.id.ckbAgreement)
    public void onAgreedAgreement(View view) {
        agreed = !agreed;
        if (agreed) {
            imgAgreed.setImageResource(R.drawable.selected);
        } else {
            imgAgreed.setImageResource(R.drawable.unselected);
        }
    }

    @OnClick(R.id.txvAgreement)
    public void onAgreement(View view) {
        startActivity(new Intent(this, WebActivity.class).putExtra("title", "用户协议").putExtra("url", ServiceAddress.userAgreement));
    }
    String wxCode=null;
    @OnClick(R.id.imgWXLogin)
    public void imgWXLogin(View view){
        // The listener removes itself on the first code, so only one code is stored; registration
        // itself waits until the user taps sign in.
        WebAPI.setWxCodeListener(code -> {
            WebAPI.setWxCodeListener(null);
            this.wxCode=code;
        });
        this.doWaitWork(WXRegister,()->{

            // The result of wxLogin goes to the WXRegister case, which acts only on false.
            next(WXRegister,WebAPI.wxLogin(this));

        });
    }
}
