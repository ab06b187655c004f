/*
 * Handles sign-in by phone number with a password or an SMS code, or through wx authorization. In
 * bind mode it links a wx code to a phone account instead of logging in. Click handlers check the
 * input, then pass network calls to doWaitWork lambdas, which report back through next under one
 * of the private keys. onUpdateView switches on that key to change labels, show or cancel the
 * shared progress dialog pd, store the login, or open another screen. The fields passwordLogin,
 * bindState, wxCode and timerCount carry state between these handlers.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResLogin;
import cn.net.evvotor.bcapp.contract.res.ResSendSMS;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.CommonUtils;

// 登陆主界面
public class LoginActivity extends IFAsyncActivity {

    /**
     * Keys passed to next and doWaitWork and matched in onUpdateView; the values must stay
     * distinct, or the switch would run the wrong branch.
     */
    private static final int OpenDialog = 209;
    private static final int CloseDialog = 0x0298;//closeDialog
    private static final int LoginSuccess = 0x020A;
    private static final int SendTimerCount = 0x0325;
    private static final int SendCode = 0x01CC;
    private static final int BindSuccess = 0x0315;//bind success
    private static final int WXLogin = 0x0326;
    private static final int WXLoginApp = 0x0327;

    @BindView(R.id.txvPageTitle)
    TextView txvPageTitle;
    @BindView(R.id.txvUserName)
    EditText txvUserName;
    @BindView(R.id.imgDel)
    ImageView delText;
    @BindView(R.id.txvPassword)
    EditText txvPassword;
    @BindView(R.id.imgShow)
    ImageView showPd;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.btnSignUp)
    TextView btnSignUp;
    @BindView(R.id.btnRetrieve)
    TextView btnRetrieve;
    @BindView(R.id.imgVC)
    ImageView imgVC;
    @BindView(R.id.txvVerificationCode)
    EditText txvVerificationCode;
    @BindView(R.id.txvGetVCode)
    TextView txvGetVCode;
    @BindView(R.id.imgPassword)
    ImageView imgPassword;
    @BindView(R.id.smsLogin)
    TextView smsLogin;

    @BindView(R.id.txvBindTip1)
    TextView txvBindTip1;
    @BindView(R.id.txvBindTip2)
    TextView txvBindTip2;
    @BindView(R.id.imgWXLogin)
    ImageView imgWXLogin;
    @BindView(R.id.txvTip3)
    TextView txvTip3;
    @BindView(R.id.smsBind)
    TextView smsBind;

    /**
     * Countdown shown on txvGetVCode, for example "60s". At -1 or 0 the rate task posts nothing; a
     * successful SendCode sets it to 60.
     */
    int timerCount = -1;
    /**
     * true means password mode and false means SMS-code mode; onChangeLogin flips it, and onLogin
     * decides which fields to check and which API to call based on it.
     */
    boolean passwordLogin = true;
    /**
     * Comes from the intent in bind mode or from the code listener in imgWXLogin. It is sent with
     * the bind and wx login calls and passed on to WXBindSuccessActivity.
     */
    String wxCode = null;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    /**
     * Set from the "bind" extra; the WXLoginApp branch sets that extra when wx login returns 5005.
     */
    boolean bindState = false;

    @Override
    public void initData() {
        bindState = getIntent().getBooleanExtra("bind", false);
        wxCode = getIntent().getStringExtra("wxCode");
        // Bind mode hides the register, retrieve, SMS-login and wx entry points, and shows the
        // bind tips and the smsBind toggle instead.
        if (bindState) {
            btnSignUp.setVisibility(View.INVISIBLE);
            btnRetrieve.setVisibility(View.INVISIBLE);
            smsLogin.setVisibility(View.INVISIBLE);
            txvTip3.setVisibility(View.INVISIBLE);
            imgWXLogin.setVisibility(View.INVISIBLE);

            txvPageTitle.setText("账号绑定");
            btnLogin.setText("点击绑定");

            smsBind.setVisibility(View.VISIBLE);

            txvBindTip2.setVisibility(View.VISIBLE);
            txvBindTip1.setVisibility(View.VISIBLE);
        }


        txvUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon shows only while the user name field is non-empty.
                if (txvUserName.getText().toString().length()>0){
                    delText.setVisibility(View.VISIBLE);
                }else {
                    delText.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txvPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (txvPassword.getText().toString().length()>0){
                    showPd.setVisibility(View.VISIBLE);
                }else {
                    showPd.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Turns off long press and text selection on the password field, so its contents cannot be
        // selected or copied out.
        txvPassword.setLongClickable(false);
        txvPassword.setTextIsSelectable(false);
        // Each run lowers timerCount while it is positive and posts the new value. After a send
        // sets 60, the runs post 59, 58 and so on down to 0, and onUpdateView then re-enables the
        // button.
        doRateWork(() -> {
            if (timerCount > 0) {
                timerCount--;
                next(SendTimerCount, timerCount);
            }
        }, 1);
    }

    @Override
    public void onUpdateView(ViewData viewData) {
        switch (viewData.getKey()) {
            case SendTimerCount: {
                int time = viewData.getInt(0);
                // 0 restores the button's label and makes it clickable; any positive value is
                // shown as "<n>s", for example "42s".
                if (time <= 0) {
                    txvGetVCode.setEnabled(true);
                    txvGetVCode.setText("获取动态密码");
                } else {
                    txvGetVCode.setText(String.format("%ds", time));
                }
            }
            break;
            case OpenDialog: {
                // A new dialog replaces pd on every open; CloseDialog, WXLoginApp and onPause work
                // on whichever dialog pd holds at that moment.
                pd = new ProgressDialog(this);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage(viewData.getString("正在登录..."));
                pd.show();
            }
            break;
            case CloseDialog: {
                if (pd != null)
                    pd.cancel();
            }
            break;
            case LoginSuccess: {
                // Saves the token and user id, then checks isLogin. Only if the login was stored
                // does it cache the user and leave. A null user, or a login that was not stored,
                // falls through to the toast.
                LoginUser user = viewData.get(null);
                if (user != null) {

                    getSetting().login(user.getAccessToken(""), user.getUserId(""));
                    if (getSetting().isLogin()) {
                        dispatchCache(user, true);
                        onBackPressed();
                        return;
                    }
                }
                Toast.makeText(this, "登录时未返回用户数据", Toast.LENGTH_SHORT).show();
            }
            break;
            case SendCode: {
                // true starts the 60-step countdown. false re-enables the button at once so the
                // user can ask again.
                if (viewData.getBool(false)) {
                    txvGetVCode.setText("60s");
                    timerCount = 60;
                } else {
                    txvGetVCode.setEnabled(true);
                    txvGetVCode.setText("获取动态密码");
                }
            }
            break;
            case WXLogin: {
                // If the wx launch fails, the listener is removed, so a late code callback cannot
                // start a login.
                if (!viewData.getBool(false)) {
                    WebAPI.setWxCodeListener(null);
                    Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case WXLoginApp: {

                if (pd != null)
                    pd.cancel();
                int code = viewData.getInt(0);
                // 200 leaves this screen. 5005 opens a new LoginActivity in bind mode with wxCode,
                // so the user can link a phone account. Any other code discards wxCode.
                if (code == 200) {
                    onBackPressed();
                }else  if (code == 5005){
                    startActivity(new Intent(this, LoginActivity.class).putExtra("wxCode",wxCode).putExtra("bind",true));
                }else {
                    wxCode = null;
                }

            }
            break;
            case BindSuccess: {
                // Passes wxCode and the bound phone number, then finishes so that back does not
                // return to the bind form.
                startActivity(new Intent(this, WXBindSuccessActivity.class).putExtra("wxCode", wxCode).putExtra("phoneNumber", viewData.getString("")));
                finish();
            }
            break;
        }
    }

    ProgressDialog pd;

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.btnLogin)
    public void onLogin(View btn) {

        String phone = txvUserName.getText().toString();
        String password = txvPassword.getText().toString();
        String smsCode = txvVerificationCode.getText().toString();

        // Checks run in this order: empty phone, phone format, then the password or the SMS code
        // depending on the mode. The first check that fails shows a toast and returns before any
        // request is made.
        if (phone.equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isMobileNO(phone)) {
            Toast.makeText(this, "手机号格式不正确，请重新输入!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (passwordLogin) {

            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }

        } else {
            if (smsCode.equals("")) {
                Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Takes a copy of the mode at click time. Switching modes while the request is running
        // then cannot change which API the lambda calls.
        boolean passLogin = passwordLogin;

        if (bindState) {
            // The dialog is opened inside the work, and CloseDialog is posted at its end whatever
            // the result was.
            doWaitWork(CloseDialog, () -> {
                next(OpenDialog, "正在绑定...");
                Result<ResLogin> result = null;
                if (passLogin) {
                    result = WebAPI.wxBindPW(wxCode, phone, password);
                } else {
                    result = WebAPI.wxBindSMS(wxCode, phone, smsCode);
                }
                // Only code 200 counts as success. Otherwise the server's message is shown, or a
                // generic fallback if that message is empty.
                if (result.code == 200) {
                    next(BindSuccess, phone);
                } else {
                    if (!TextUtils.isEmpty(result.message)) {
                        next(ShowToast, result.message);
                    } else {
                        next(ShowToast, "未知错误");
                    }
                }
                next(CloseDialog, "");
            });
        } else {
            doWaitWork(CloseDialog, () -> {
                next(OpenDialog, "正在登录...");
                Result<ResLogin> result = null;
                if (passLogin) {
                    result = WebAPI.Login(phone, password);
                } else {
                    result = WebAPI.LoginBySms(phone, smsCode);
                }


                if (result.code == 200) {
                    // Builds the user from the response data plus the phone number as typed; the
                    // LoginSuccess branch then stores it.
                    LoginUser user = new LoginUser();
                    user.addObject(result.data);
                    user.addValue("phoneNumber", phone);
                    next(LoginSuccess, user);
                } else {
                    if (!TextUtils.isEmpty(result.message)) {
                        next(ShowToast, result.message);
                    } else {
                        next(ShowToast, "未知错误");
                    }
                }
                next(CloseDialog, "");
            });
        }

    }

    @OnClick(R.id.txvGetVCode)
    public void onGetVCode(View btn) {
        String phone = txvUserName.getText().toString();

        // An invalid number only shows a toast. For a valid one, the button stays disabled with a
        // "sending" label until SendCode posts the result. On failure the server message is shown
        // first, then false re-enables the button.
        if (CommonUtils.isMobileNO(phone)) {
            txvGetVCode.setText("发送中...");
            txvGetVCode.setEnabled(false);
            doWaitWork(SendCode, () -> {

                ResSendSMS result = WebAPI.sendSMS(phone, "1");

                if (result.code != 200) {
                    next(ShowToast, result.message);
                }
                next(SendCode, result.code == 200);
            });

        } else {
            Toast.makeText(this, "手机号格式不正确，请重新输入!", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btnRetrieve)
    public void onRetrieve(View btn) {
        startActivity(new Intent(this, FindPasswordActivity.class));
    }

    @OnClick(R.id.btnSignUp)
    public void onSignUp(View btn) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    /**
     * Hides the soft keyboard from the windows of both the password field and the user name field;
     * the view argument is not used.
     */
    public void hideKeyboard(View view) {
        // 隐藏键盘
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(txvPassword
                .getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(txvUserName
                .getWindowToken(), 0);

    }

    @OnClick(R.id.imgDel)
    public void onDelText(View btn) {
        txvUserName.setText("");
    }

    @OnClick(R.id.imgShow)
    public void onShowPd(View btn) {
        int selectIndex = txvPassword.getSelectionEnd();
        TransformationMethod tMethod = txvPassword.getTransformationMethod();

        // HideReturnsTransformationMethod means the password is currently visible, so this
        // switches back to masking, and the other way round. The cursor position is read before
        // the swap and set again afterwards.
        if (tMethod instanceof HideReturnsTransformationMethod) {
            txvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPd.setImageResource(R.drawable.show_password);
        } else {
            txvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPd.setImageResource(R.drawable.hide_password);
        }
        txvPassword.setSelection(selectIndex);
    }

    @OnClick({R.id.smsLogin, R.id.smsBind})
    public void onChangeLogin(View btn) {

        // SMS mode hides the password widgets and shows the code widgets. Going back restores
        // them, but btnRetrieve comes back only outside bind mode, because initData hid it there.
        // Both toggle labels change so that whichever one is visible stays correct.
        if (passwordLogin) {
            passwordLogin = false;
            smsLogin.setText("账号密码登录");
            smsBind.setText("账号密码绑定");

            imgPassword.setVisibility(View.INVISIBLE);
            showPd.setVisibility(View.INVISIBLE);
            txvPassword.setVisibility(View.INVISIBLE);
            btnRetrieve.setVisibility(View.INVISIBLE);

            imgVC.setVisibility(View.VISIBLE);
            txvGetVCode.setVisibility(View.VISIBLE);
            txvVerificationCode.setVisibility(View.VISIBLE);

        } else {
            passwordLogin = true;
            smsLogin.setText("手机动态码登录");
            smsBind.setText("手机动态码绑定");

            imgPassword.setVisibility(View.VISIBLE);
            showPd.setVisibility(View.VISIBLE);
            txvPassword.setVisibility(View.VISIBLE);
            if (!bindState)
                btnRetrieve.setVisibility(View.VISIBLE);
            imgVC.setVisibility(View.INVISIBLE);
            txvGetVCode.setVisibility(View.INVISIBLE);
            txvVerificationCode.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    protected void onPause() {
        // Dismisses and drops the dialog when the screen pauses. A later CloseDialog or WXLoginApp
        // then finds pd null and skips the cancel.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onPause();
    }

    @OnClick(R.id.imgWXLogin)
    public void imgWXLogin(View view) {
        // Registered before authorization starts. When a code arrives, the listener removes itself
        // so it runs only once, stores wxCode, shows a dialog and calls wxLogin. On 200 it posts
        // LoginSuccess. In every case it then posts WXLoginApp with the code, which cancels the
        // dialog and picks the next screen.
        WebAPI.setWxCodeListener((code) -> {
            WebAPI.setWxCodeListener(null);
            wxCode = code;

            pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("正在登录...");
            pd.show();
            doWaitWork(WXLoginApp, () -> {
                Result<ResLogin> res = WebAPI.wxLogin(wxCode);
                if (res.code == 200) {
                    LoginUser user = new LoginUser();
                    user.addObject(res.data);
                    user.addValue("phoneNumber", res.data.phoneNumber);
                    next(LoginSuccess, user);
                } else {
                    if (res.code == 5005) {
                        next(ShowToast, res.message);
                    } else if (!TextUtils.isEmpty(res.message)) {
                        next(ShowToast, res.message);
                    } else {
                        next(ShowToast, "未知错误");
                    }
                }
                next(WXLoginApp, res.code);
            });
        });
        // Starts wx authorization; a false result reaches the WXLogin branch, which removes the
        // listener again.
        doWaitWork(WXLogin, () -> next(WXLogin, WebAPI.wxLogin(this)));
    }

    @Override
    protected void onDestroy() {
        // The listener is held through a static call on WebAPI and refers to this activity, so it
        // is cleared here to stop it calling back into a destroyed screen.
        WebAPI.setWxCodeListener(null);
        super.onDestroy();
    }
}
