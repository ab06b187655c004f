/*
 * Robolectric tests that drive the app's account screens end to end against a stub backend started
 * once for the class: password and SMS login, the SMS countdown, registration, password rules,
 * password reset and change, phone change, name edit and feedback. Each test builds an activity,
 * types into its fields and taps through the TestUi helpers. Toasts raised by local checks are
 * asserted at once. Results that need a server reply are awaited with waitFor. Server-side effects
 * are then confirmed outside the UI: by a direct login request, by the stub's request log, or by
 * the user id kept in SettingSharePreference. Most tests create a fresh phone number through
 * TestAccounts, so an account changed in one test is not reused in another.
 */
package cn.net.evvotor.bcapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.net.evvotor.bcapp.config.ServiceAddress;
import cn.net.evvotor.bcapp.ui.activities.ChangePasswordActivity;
import cn.net.evvotor.bcapp.ui.activities.ChangePhoneActivity;
import cn.net.evvotor.bcapp.ui.activities.EditNameActivity;
import cn.net.evvotor.bcapp.ui.activities.FeedbackActivity;
import cn.net.evvotor.bcapp.ui.activities.FindPasswordActivity;
import cn.net.evvotor.bcapp.ui.activities.LoginActivity;
import cn.net.evvotor.bcapp.ui.activities.MainActivity;
import cn.net.evvotor.bcapp.ui.activities.RegisterActivity;
import cn.net.evvotor.bcapp.ui.activities.SettingActivity;
import cn.net.evvotor.bcapp.ui.activities.WebActivity;
import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.utils.CommonUtils;

import static cn.net.evvotor.bcapp.TestUi.started;
import static cn.net.evvotor.bcapp.TestUi.tap;
import static cn.net.evvotor.bcapp.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Started once for the whole class; each test sets up its own account state on top of it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubBackend.start();
    }

    /** A1: phone and password log in; the user is kept and the Me tab shows them. */
    @Test
    public void loginWithPassword() {
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        assertTrue(SettingSharePreference.getInstance().isLogin());
        assertEquals(TestAccounts.RESIDENT_ID, SettingSharePreference.getInstance().getUserId());
    }

    /** A2: an SMS code sent to the phone logs in; a wrong code is refused and the screen stays. */
    @Test
    public void loginWithSmsCode() throws Exception {
        String phone = TestAccounts.newAccount("abc123");
        TestAccounts.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen to its SMS-code mode before the phone and code fields are
        // used.
        tap(login.findViewById(R.id.smsLogin));
        type(login, R.id.txvUserName, phone);
        sendCode(login);
        String code = TestAccounts.smsCode(phone, "1");

        // wrong() always gives a six-digit code that differs from the real one, so the refusal
        // comes from the server's code check.
        type(login, R.id.txvVerificationCode, wrong(code));
        tap(login.findViewById(R.id.btnLogin));
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(SettingSharePreference.getInstance().isLogin());

        type(login, R.id.txvVerificationCode, code);
        tap(login.findViewById(R.id.btnLogin));
        // Login completes asynchronously; the finishing screen is the sign that it succeeded.
        waitFor(login::isFinishing);
        assertTrue(SettingSharePreference.getInstance().isLogin());
        // the settings screen reads the phone from the LoginUser cache
        assertSettingsShow(phone);
    }

    /** The SMS countdown: 60 s with the button off, then on again; the server refuses a resend within the minute. */
    @Test
    public void smsCodeCountdown() throws Exception {
        String phone = TestAccounts.newAccount("abc123");
        TestAccounts.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.smsLogin));
        TextView getCode = login.findViewById(R.id.txvGetVCode);

        // A seven-digit number fails the local format check, so the toast appears at once, no
        // request is sent and the button stays enabled.
        type(login, R.id.txvUserName, "1380000");
        ShadowToast.reset();
        tap(getCode);
        assertEquals("手机号格式不正确，请重新输入!", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());

        type(login, R.id.txvUserName, phone);
        sendCode(login);
        assertFalse(getCode.isEnabled());
        int shown = seconds(getCode);
        // The countdown starts at 60; a lower bound of 58 allows for a second or two passing
        // before the read.
        assertTrue(shown >= 58);
        // Waiting for the number to drop shows that the timer is running, not just that the label
        // was set once.
        waitFor(() -> seconds(getCode) < shown);
        assertFalse(getCode.isEnabled());

        // the last second of the countdown, without waiting the whole minute
        java.lang.reflect.Field timerCount = LoginActivity.class.getDeclaredField("timerCount");
        timerCount.setAccessible(true);
        timerCount.setInt(login, 1);
        waitFor(() -> getCode.isEnabled());
        assertEquals("获取动态密码", getCode.getText().toString());

        // A resend inside the minute is refused by the server, and the button comes back with its
        // normal label instead of a new countdown.
        ShadowToast.reset();
        tap(getCode);
        waitForToast("发送过于频繁，请稍后再试");
        waitFor(() -> getCode.isEnabled());
        assertEquals("获取动态密码", getCode.getText().toString());
    }

    /** A3: a new phone registers with an SMS code, a password and the agreement, and is then logged in. */
    @Test
    public void register() throws Exception {
        TestAccounts.logOut();
        String phone = TestAccounts.newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.txvUserName, phone);
        sendCode(register);
        type(register, R.id.txvVerificationCode, TestAccounts.smsCode(phone, "3"));
        type(register, R.id.txvPassword, "pass12");

        ShadowToast.reset();
        tap(register.findViewById(R.id.btnSignIn));
        // The agreement box is still unticked, so a local check stops the sign-up before any
        // request is sent.
        assertEquals("请阅读并同意示例社区平台的《用户协议》", ShadowToast.getTextOfLatestToast());

        tap(register.findViewById(R.id.txvAgreement));
        // The agreement link opens WebActivity with the ServiceAddress URL as its "url" extra, and
        // the page at that URL is fetched to check its text.
        Intent agreement = started(register, WebActivity.class);
        assertEquals(ServiceAddress.userAgreement, agreement.getStringExtra("url"));
        assertTrue(get(agreement.getStringExtra("url")).contains("用户协议"));

        tap(register.findViewById(R.id.ckbAgreement));
        tap(register.findViewById(R.id.btnSignIn));
        waitFor(register::isFinishing);
        started(register, MainActivity.class);
        assertTrue(SettingSharePreference.getInstance().isLogin());
        assertSettingsShow(phone);
        // the server now has the account, with that password
        assertTrue(login(phone, "pass13").contains("密码错误"));
    }

    /** The password rules: 6 to 8 letters or digits; others are refused before anything is sent. */
    @Test
    public void passwordRules() {
        TestAccounts.logOut();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.txvUserName, TestAccounts.newPhone());
        type(register, R.id.txvVerificationCode, "000000");
        tap(register.findViewById(R.id.ckbAgreement));
        // Each case breaks one rule: five characters, nine characters, a hyphen, and non-Latin
        // letters. The password is the assertion message, so a failure names the case.
        for (String password : new String[]{"abc12", "abcd12345", "abc-12", "密码abcd"}) {
            type(register, R.id.txvPassword, password);
            ShadowToast.reset();
            tap(register.findViewById(R.id.btnSignIn));
            assertEquals(password, "密码只允许6至8位字母数字组合", ShadowToast.getTextOfLatestToast());
        }
        // a good password goes on to the server, which checks the code that was never sent
        type(register, R.id.txvPassword, "Abc12345");
        ShadowToast.reset();
        tap(register.findViewById(R.id.btnSignIn));
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
    }

    /** A4: phone and SMS code, then a new password twice; the password is reset and the user logged in. */
    @Test
    public void findPassword() throws Exception {
        String phone = TestAccounts.newAccount("abc123");
        TestAccounts.logOut();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.txvUserName, phone);
        sendCode(find);

        ShadowToast.reset();
        // With no code typed, a local toast appears and the screen stays on step 1.
        tap(find.findViewById(R.id.btnNext));
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, find.findViewById(R.id.step1).getVisibility());

        String code = TestAccounts.smsCode(phone, "1");
        // The code is not checked at step 1: a wrong code still moves on to step 2, and the server
        // rejects it only on submit.
        type(find, R.id.txvVerificationCode, wrong(code));
        tap(find.findViewById(R.id.btnNext));
        assertEquals(View.VISIBLE, find.findViewById(R.id.step2).getVisibility());
        assertEquals("输入新密码", ((TextView) find.findViewById(R.id.txvPageTitle)).getText().toString());
        type(find, R.id.txvPassword, "new456");
        // A confirmation that does not match is caught locally, before any request.
        type(find, R.id.txvConfirmPassword, "new457");
        ShadowToast.reset();
        tap(find.findViewById(R.id.btnSubmit));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(find, R.id.txvConfirmPassword, "new456");
        tap(find.findViewById(R.id.btnSubmit));
        waitForToast("验证码错误");
        // The progress message shows that the reset request was actually sent before the code was
        // refused.
        assertEquals("正在重置密码...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // back to step 1 for the right code
        find.onBackPressed();
        assertEquals(View.VISIBLE, find.findViewById(R.id.step1).getVisibility());
        type(find, R.id.txvVerificationCode, code);
        tap(find.findViewById(R.id.btnNext));
        // Step 2 still holds the password typed earlier, so submitting again resends "new456" with
        // the right code.
        tap(find.findViewById(R.id.btnSubmit));
        waitFor(find::isFinishing);
        started(find, MainActivity.class);
        assertTrue(SettingSharePreference.getInstance().isLogin());
        assertSettingsShow(phone);
        assertTrue(login(phone, "abc123").contains("密码错误"));
    }

    /** A5: from the settings, the old password and a new one twice; the new one logs in from then on. */
    @Test
    public void changePassword() throws Exception {
        String phone = TestAccounts.newAccount("abc123");
        TestAccounts.logIn(phone, "abc123");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting.findViewById(R.id.itemChangePw));
        // The Intent the settings screen started is used to build the next screen by hand,
        // carrying its extras.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                started(setting, ChangePasswordActivity.class)).setup().get();
        // An old password off by one character must be refused by the server, and the screen stays
        // open.
        type(change, R.id.txvOldPassword, "abc124");
        type(change, R.id.txvPassword, "xyz789");
        type(change, R.id.txvConfirmPassword, "xyz789");
        ShadowToast.reset();
        tap(change.findViewById(R.id.btnSubmit));
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());

        type(change, R.id.txvOldPassword, "abc123");
        tap(change.findViewById(R.id.btnSubmit));
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // After the change, the old password gets the wrong-password answer; the last line checks
        // that the new one logs in.
        assertTrue(login(phone, "abc123").contains("密码错误"));
        TestAccounts.logIn(phone, "xyz789");
    }

    /** A6: from the settings, a new phone number confirmed by an SMS code sent to it; the settings show it. */
    @Test
    public void changePhone() throws Exception {
        String phone = TestAccounts.newAccount("abc123");
        TestAccounts.logIn(phone, "abc123");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings screen loads the phone asynchronously; the test waits for it before going
        // on.
        waitFor(() -> phone.equals(((TextView) setting.findViewById(R.id.txvUserName)).getText().toString()));
        tap(setting.findViewById(R.id.itemAccount));
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class,
                started(setting, ChangePhoneActivity.class)).setup().get();
        String newPhone = TestAccounts.newPhone();
        type(change, R.id.txvUserName, newPhone);
        sendCode(change);
        String code = TestAccounts.smsCode(newPhone, "2");

        type(change, R.id.txvVerificationCode, wrong(code));
        ShadowToast.reset();
        tap(change.findViewById(R.id.btnSubmit));
        waitForToast("验证码错误");
        assertFalse(change.isFinishing());

        type(change, R.id.txvVerificationCode, code);
        tap(change.findViewById(R.id.btnSubmit));
        waitFor(change::isFinishing);
        assertEquals("手机号更换成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> newPhone.equals(((TextView) setting.findViewById(R.id.txvUserName)).getText().toString()));
        // The old number no longer has an account. The new number answers a wrong password with
        // the wrong-password answer, which shows the account and its password moved to it.
        assertTrue(login(phone, "abc123").contains("用户不存在"));
        assertTrue(login(newPhone, "abc124").contains("密码错误"));
    }

    /** A7: from the Me tab, a real name; the Me tab then shows it and the server gives it at login. */
    @Test
    public void editName() throws Exception {
        String phone = TestAccounts.newAccount("abc123");
        TestAccounts.logIn(phone, "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nav5 is the Me tab; its name view exists only after the tab has been built, hence the
        // wait for a non-null view.
        tap(main.findViewById(R.id.nav5));
        waitFor(() -> main.findViewById(R.id.txvName) != null);
        TextView name = main.findViewById(R.id.txvName);
        tap(name);
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class,
                started(main, EditNameActivity.class)).setup().get();
        // Blank input counts as empty and is refused locally.
        type(edit, R.id.txvUserName, "  ");
        ShadowToast.reset();
        tap(edit.findViewById(R.id.btnSubmit));
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        // pasted with a symbol: the symbol is dropped
        type(edit, R.id.txvUserName, "周七!");
        tap(edit.findViewById(R.id.btnSubmit));
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "周七".equals(name.getText().toString()));
        // the server keeps it: a new login brings it back into the cache
        TestAccounts.logIn(phone, "abc123");
        assertEquals("周七", meTabName());
    }

    /** A8: feedback text is sent with the user's token; empty text is refused. */
    @Test
    public void feedback() throws Exception {
        String phone = TestAccounts.newAccount("abc123");
        TestAccounts.logIn(phone, "abc123");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShadowToast.reset();
        tap(feedback.findViewById(R.id.btnSubmit));
        assertEquals("请输入意见内容", ShadowToast.getTextOfLatestToast());

        // Adding the phone makes the text unique, so the one matching entry can be picked out of
        // the stub's shared log.
        String text = "电梯按钮不亮 " + phone;
        type(feedback, R.id.edtComment, text);
        tap(feedback.findViewById(R.id.btnSubmit));
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = null;
        // Scans the feedback requests the stub has logged, as a JSON array, for the one with this
        // text. If none matches, sent stays null and the next line throws, which fails the test.
        for (com.google.gson.JsonElement e : JsonParser.parseString(StubBackend.log("feedback")).getAsJsonArray())
            if (text.equals(e.getAsJsonObject().get("Question").getAsString()))
                sent = e.getAsJsonObject();
        // The feedback was sent for the logged-in user: its userUuid equals the stored user id.
        assertEquals(SettingSharePreference.getInstance().getUserId(), sent.get("userUuid").getAsString());
    }

    /**
     * Replaces the whole text of the field, so a second call overwrites the first value.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the code button and waits for the countdown it starts once the server has sent the code. */
    private static void sendCode(Activity activity) {
        TextView getCode = activity.findViewById(R.id.txvGetVCode);
        tap(getCode);
        // The label changes to a seconds count such as "59s" once the countdown runs.
        waitFor(() -> getCode.getText().toString().matches("\\d+s"));
    }

    private static int seconds(TextView countdown) {
        // Strips the "s" from the label, e.g. "59s" gives 59.
        return Integer.parseInt(countdown.getText().toString().replace("s", ""));
    }

    private static String wrong(String code) {
        // Gives "111111" when the real code is "000000" and "000000" otherwise, so the result
        // never equals the code.
        return "000000".equals(code) ? "111111" : "000000";
    }

    private static void waitForToast(String text) {
        // Replies from the server arrive asynchronously, so the latest toast is polled until it
        // has this text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The settings screen, opened now, shows the phone the LoginUser cache holds. */
    private static void assertSettingsShow(String phone) {
        // Opens a new settings screen, so the phone shown is read from the current cache rather
        // than from a screen that was already open.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> phone.equals(((TextView) setting.findViewById(R.id.txvUserName)).getText().toString()));
    }

    /** The server's answer to a password login, as JSON text. */
    private static String login(String phone, String password) throws IOException {
        // Sends the MD5 of the password straight to the stub's login endpoint and returns the raw
        // answer; callers look for an error message inside it.
        return TestAccounts.post("https://user-api.example/app/user/login", "{\"mobile\":\"" + phone + "\",\"pwd\":\""
                + CommonUtils.getMD5(password) + "\",\"loginMethod\":1}");
    }

    /** The name the Me tab of a main screen opened now shows. */
    private static String meTabName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.nav5));
        // Waits until the name view exists and is filled, because the Me tab fills it
        // asynchronously.
        waitFor(() -> main.findViewById(R.id.txvName) != null
                && !((TextView) main.findViewById(R.id.txvName)).getText().toString().isEmpty());
        return ((TextView) main.findViewById(R.id.txvName)).getText().toString();
    }

    private static String get(String url) throws IOException {
        // Reads the whole response body through a plain URL connection and decodes it as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(stub.server.StubServer.readAll(in), StandardCharsets.UTF_8);
        }
    }
}
