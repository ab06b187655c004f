/*
 * Robolectric tests that drive the app's WeChat flows from the screens down to a backend started
 * once for the class: sign-in, binding by password, the bind success screen, registration, binding
 * from Settings, sharing a pass, and opening a mini program. Each test installs a WeChatApp user
 * and taps a screen's button, then calls WeChatApp.authorize to answer as WeChat would and get the
 * code. It then polls with waitFor until the app reacts, and checks toasts, the intents the app
 * started, and what the server now answers for that code through wxLoginOnServer. Shared static
 * state is reset before each test: the app's cached WeChat API and ButterKnife's debounce flag.
 * Each test ends logged out.
 */
package cn.net.evvotor.bcapp;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.ui.activities.CodeShareActivity;
import cn.net.evvotor.bcapp.ui.activities.LoginActivity;
import cn.net.evvotor.bcapp.ui.activities.MainActivity;
import cn.net.evvotor.bcapp.ui.activities.PropertyActivity;
import cn.net.evvotor.bcapp.ui.activities.RegisterActivity;
import cn.net.evvotor.bcapp.ui.activities.SettingActivity;
import cn.net.evvotor.bcapp.ui.activities.WXBindSuccessActivity;
import cn.net.evvotor.iframework.config.SettingSharePreference;
import stub.wechat.WeChatApp;

import static cn.net.evvotor.bcapp.TestUi.started;
import static cn.net.evvotor.bcapp.TestUi.tap;
import static cn.net.evvotor.bcapp.TestUi.waitFor;
import static cn.net.evvotor.bcapp.TestUi.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /**
     * Runs once, before the first test of the class, so the backend is up when any screen makes
     * its first request.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubBackend.start();
    }

    /**
     * Each test is a new device: the app keeps its WeChat API, made with the first context that asked for it,
     * for the life of its process, and an activity of an earlier test would send into that test's device; and
     * ButterKnife's debounce, shut by a click whose reopening an earlier test did not run, opens again.
     */
    @Before
    public void newDevice() throws Exception {
        Field api = WebAPI.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        // The field is static, so the receiver argument is null; clearing it makes the app build
        // the API again with this test's context.
        api.set(null, null);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Reopening the debounce keeps this test's first tap from being swallowed.
        enabled.set(null, true);
    }

    /** The other tests start logged out. */
    @After
    public void logOut() {
        // Tests that need a session log in themselves, so ending logged out keeps the next test's
        // start state known.
        TestAccounts.logOut();
    }

    /** A11: the WeChat button signs in the account the WeChat user is bound to (王五, seeded). */
    @Test
    public void signInWithBoundWeChat() throws Exception {
        // The login screen is the entry point here, so the session is cleared even if an earlier
        // test left one.
        TestAccounts.logOut();
        // "wangwu" is the seeded WeChat user already bound to an account, unlike the random users
        // of the other tests.
        WeChatApp.install("wangwu");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The tap makes the app ask WeChat for authorization; authorize then completes it, and the
        // app sends the code to the server.
        tap(login.findViewById(R.id.imgWXLogin));
        WeChatApp.authorize();
        // Login only finishes after the server accepts the code and the session is stored, so
        // waiting on it orders the asserts below.
        waitFor(login::isFinishing);
        assertTrue(SettingSharePreference.getInstance().isLogin());
        assertEquals("a0000000000000000000000000000003", SettingSharePreference.getInstance().getUserId());
    }

    /**
     * A11: an unbound WeChat user (5005) gets the bind screen with the same code; a wrong password binds nothing,
     * the right one binds and the success screen's countdown signs in.
     */
    @Test
    public void unboundWeChatBindsByPassword() throws Exception {
        TestAccounts.logOut();
        // newAccount returns the phone that serves as the user name, with "abc123" as the
        // password.
        String phone = TestAccounts.newAccount("abc123");
        // A fresh random user has no binding, so the server answers the code with the unbound
        // result.
        WeChatApp.install(newWeChatUser());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.imgWXLogin));
        String code = WeChatApp.authorize();
        // The toast and the bind screen both follow the server's answer, so the test waits for the
        // next started screen first.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("微信未绑定账号", ShadowToast.getTextOfLatestToast());
        // The bind screen is LoginActivity again, started with bind=true and the same code, so the
        // code WeChat issued once is reused for binding.
        Intent bindIntent = started(login, LoginActivity.class);
        assertTrue(bindIntent.getBooleanExtra("bind", false));
        assertEquals(code, bindIntent.getStringExtra("wxCode"));

        // Building a second LoginActivity from that intent is what shows the bind title, not the
        // plain login one.
        LoginActivity bind = Robolectric.buildActivity(LoginActivity.class, bindIntent).setup().get();
        assertEquals("账号绑定", ((TextView) bind.findViewById(R.id.txvPageTitle)).getText().toString());
        ((EditText) bind.findViewById(R.id.txvUserName)).setText(phone);
        ((EditText) bind.findViewById(R.id.txvPassword)).setText("abc999");
        // A wrong password must show the password error, start no screen, and leave the server
        // still reporting 5005 for the code.
        tap(bind.findViewById(R.id.btnLogin));
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(bind).peekNextStartedActivity());
        assertEquals(5005, wxLoginOnServer(code).get("code").getAsInt());

        ((EditText) bind.findViewById(R.id.txvPassword)).setText("abc123");
        tap(bind.findViewById(R.id.btnLogin));
        // With the right password the bind screen finishes and hands over to the success screen.
        waitFor(bind::isFinishing);
        Intent successIntent = started(bind, WXBindSuccessActivity.class);
        WXBindSuccessActivity success = Robolectric.buildActivity(WXBindSuccessActivity.class, successIntent).setup().get();
        // The tip masks the middle of the phone: for "12345678901" it keeps "123", adds five
        // stars, and keeps "901" from index 8 on, giving "123*****901".
        assertEquals(phone.substring(0, 3) + "*****" + phone.substring(8), ((TextView) success.findViewById(R.id.txvTip)).getText().toString());
        // No tap is made, so the screen started here can only come from the countdown.
        waitFor(() -> shadowOf(success).peekNextStartedActivity() != null);
        started(success, MainActivity.class);
        // After binding, the same code signs in on the server, and its data carries the account's
        // mobile and userUuid.
        JsonObject account = wxLoginOnServer(code).getAsJsonObject("data");
        assertEquals(phone, account.get("mobile").getAsString());
        // The app's stored user id must be that account's uuid, which proves the countdown signed
        // in as the bound account.
        assertEquals(account.get("userUuid").getAsString(), SettingSharePreference.getInstance().getUserId());
    }

    /** A11: a tap on the success screen's button signs in, and its countdown does not sign in again. */
    @Test
    public void successScreenTapSignsInOnce() throws Exception {
        TestAccounts.logOut();
        String phone = TestAccounts.newAccount("abc123");
        WeChatApp.install(newWeChatUser());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.imgWXLogin));
        WeChatApp.authorize();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        LoginActivity bind = Robolectric.buildActivity(LoginActivity.class, started(login, LoginActivity.class)).setup().get();
        ((EditText) bind.findViewById(R.id.txvUserName)).setText(phone);
        ((EditText) bind.findViewById(R.id.txvPassword)).setText("abc123");
        tap(bind.findViewById(R.id.btnLogin));
        waitFor(bind::isFinishing);
        WXBindSuccessActivity success = Robolectric.buildActivity(WXBindSuccessActivity.class,
                started(bind, WXBindSuccessActivity.class)).setup().get();
        // Tapping the button signs in before the countdown ends, and started then takes that one
        // MainActivity intent.
        tap(success.findViewById(R.id.btnLogin));
        waitFor(() -> shadowOf(success).peekNextStartedActivity() != null);
        started(success, MainActivity.class);
        // the 5 s countdown runs out
        long end = System.currentTimeMillis() + 7000;
        waitFor(() -> System.currentTimeMillis() > end);
        // A second sign-in from the countdown would leave another started intent here.
        assertNull(shadowOf(success).peekNextStartedActivity());
    }

    /** A11: registering after the WeChat button makes an account bound to that WeChat user, signed in. */
    @Test
    public void registerWithWeChat() throws Exception {
        TestAccounts.logOut();
        // newPhone yields a number with no account, so registering it creates a new one.
        String phone = TestAccounts.newPhone();
        WeChatApp.install(newWeChatUser());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register.findViewById(R.id.imgWXLogin));
        // Authorizing before the form is filled means the registration request can carry the
        // WeChat code.
        String code = WeChatApp.authorize();

        ((EditText) register.findViewById(R.id.txvUserName)).setText(phone);
        tap(register.findViewById(R.id.txvGetVCode));
        // The SMS code only exists once the server has sent it, so the test polls for it before
        // typing it.
        waitFor(() -> smsCode(phone) != null);
        ((EditText) register.findViewById(R.id.txvVerificationCode)).setText(smsCode(phone));
        ((EditText) register.findViewById(R.id.txvPassword)).setText("abc123");
        // The agreement box is ticked before the submit tap, the order a user follows.
        tap(register.findViewById(R.id.ckbAgreement));
        tap(register.findViewById(R.id.btnSignIn));
        waitFor(register::isFinishing);
        started(register, MainActivity.class);
        // Registration alone must bind: the code now signs in as the newly registered phone.
        JsonObject account = wxLoginOnServer(code).getAsJsonObject("data");
        assertEquals(phone, account.get("mobile").getAsString());
        assertEquals(account.get("userUuid").getAsString(), SettingSharePreference.getInstance().getUserId());
    }

    /** A11: Settings binds the signed-in account to the WeChat user and shows it bound. */
    @Test
    public void bindFromSettings() throws Exception {
        String phone = TestAccounts.newAccount("abc123");
        // Settings binds the account that is signed in, so this test logs in instead of starting
        // logged out.
        TestAccounts.logIn(phone, "abc123");
        WeChatApp.install(newWeChatUser());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView txvBind = setting.findViewById(R.id.txvBind);
        // The label is filled from the server after the screen opens, so the test waits for the
        // unbound state before tapping.
        waitFor(() -> "未绑定".equals(txvBind.getText().toString()));
        tap(setting.findViewById(R.id.itemBindWX));
        String code = WeChatApp.authorize();
        // The label flips only after the server accepted the binding, and the toast comes with it.
        waitFor(() -> "已绑定".equals(txvBind.getText().toString()));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, wxLoginOnServer(code).getAsJsonObject("data").get("mobile").getAsString());
    }

    /** A WeChat user bound to another account (王五) is not bound again: Settings says so and stays unbound. */
    @Test
    public void settingsRefusesAWeChatBoundElsewhere() throws Exception {
        String phone = TestAccounts.newAccount("abc123");
        TestAccounts.logIn(phone, "abc123");
        WeChatApp.install("wangwu");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting.findViewById(R.id.itemBindWX));
        String code = WeChatApp.authorize();
        // The refusal reaches the user only as this toast.
        waitFor(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未绑定", ((TextView) setting.findViewById(R.id.txvBind)).getText().toString());
        // The code still signs in as the seeded account, so the existing binding was left as it
        // was.
        assertEquals("13800000003", wxLoginOnServer(code).getAsJsonObject("data").get("mobile").getAsString());
    }

    /** D5: the visitor pass goes to WeChat as an image for a chat, within the SDK's sizes. */
    @Test
    public void sharePassToWeChat() {
        WeChatApp.install(newWeChatUser());
        // endTime is in seconds, one hour from now (milliseconds / 1000 + 3600), so the pass is
        // still valid when the screen renders it.
        Intent pass = new Intent(RuntimeEnvironment.getApplication(), CodeShareActivity.class)
                .putExtra("endTime", System.currentTimeMillis() / 1000 + 3600)
                .putExtra("uid", "visitor-pass-1")
                .putExtra("name", "1号楼")
                .putExtra("time", "有效期:今天 至 明天[限10次]");
        CodeShareActivity share = Robolectric.buildActivity(CodeShareActivity.class, pass).setup().get();
        tap(share.findViewById(R.id.btnShare));
        // The app's share reaches WeChat as an intent; the SDK's Req is rebuilt from its extras to
        // read what was sent.
        SendMessageToWX.Req req = new SendMessageToWX.Req(WeChatApp.nextRequest().getExtras());
        // WXSceneSession is the SDK's scene for sending to a chat rather than to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        // The image must be non-empty and at most 200 × 1024 = 204800 bytes; the thumbnail's limit
        // below is 32 × 1024 = 32768 bytes.
        assertTrue(image.length > 0 && image.length <= 200 * 1024);
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32 * 1024);
    }

    /** N9: a property tile whose link is no web page opens its mini program through WeChat. */
    @Test
    public void propertyTileOpensMiniProgram() {
        WeChatApp.install(newWeChatUser());
        PropertyActivity property = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        View root = property.getWindow().getDecorView();
        // The tiles come from the server, so the test waits until the tile text is shown before
        // tapping it.
        waitFor(() -> withText(root, "物业小程序") != null);
        tap(withText(root, "物业小程序"));
        // queries lists each request the app sent to WeChat on this path, one array of fields per
        // request.
        List<String[]> launches = WeChatApp.queries("/launchWXMiniprogram");
        assertEquals(1, launches.size());
        // Only the first four fields are compared, in order: app id, mini program id, page path
        // and release type; copyOf drops any that follow.
        assertArrayEquals(new String[]{WebAPI.wxAppID, "gh_0000000000ab", "pages/index/index",
                String.valueOf(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE)}, Arrays.copyOf(launches.get(0), 4));
    }

    /**
     * Each call yields a name like "wx123456789" from a random int below one billion, so a test's
     * WeChat user has no binding from earlier runs.
     */
    private static String newWeChatUser() {
        return "wx" + new Random().nextInt(1000000000);
    }

    /**
     * Wraps the IOException in an unchecked exception so callers inside lambdas, such as a waitFor
     * condition, need not handle it.
     */
    private static String smsCode(String phone) {
        try {
            return TestAccounts.smsCode(phone, "3");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the server answers the app's WeChat sign-in for the code. */
    private static JsonObject wxLoginOnServer(String code) throws Exception {
        // The reply is parsed whole as a JSON object; callers read its "code" for the binding
        // state or its "data" for the account.
        return JsonParser.parseString(TestAccounts.post("https://user-api.example/app/wx/login", "{\"jsCode\":\"" + code + "\"}")).getAsJsonObject();
    }
}
