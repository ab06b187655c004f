package cn.net.evvotor.bcapp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.net.evvotor.bcapp.config.ServiceAddress;
import cn.net.evvotor.bcapp.ui.activities.LoginActivity;
import cn.net.evvotor.bcapp.ui.activities.MainActivity;
import cn.net.evvotor.bcapp.ui.fragments.UserAgreementFragment;
import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.utils.CommonUtils;

import static cn.net.evvotor.bcapp.TestUi.idle;
import static cn.net.evvotor.bcapp.TestUi.tap;
import static cn.net.evvotor.bcapp.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Losing the session (1003, 4057) and the privacy agreement of a first start. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private static final String PASSWORD = "pass1234";

    @BeforeClass
    public static void server() throws Exception {
        StubBackend.start();
    }

    @Before
    public void screensOfThisTest() throws Exception {
        MeTest.closeEarlierScreens();
    }

    /** S4: a token the server no longer knows (1003) logs out: token and caches cleared, a toast, the login screen. */
    @Test
    public void anUnknownTokenLogsOutAndOpensLogin() throws Exception {
        TestAccounts.logIn(TestAccounts.newAccount(PASSWORD), PASSWORD);
        // the server has forgotten the token the app keeps; the app starts and makes its calls with it
        SettingSharePreference.getInstance().login(CommonUtils.getMD5("a token the server never issued"),
                SettingSharePreference.getInstance().getUserId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !SettingSharePreference.getInstance().isLogin() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(opened(main, LoginActivity.class));
        waitFor(() -> MeTest.cachedUser(main).getUserId("").isEmpty());
    }

    /** S4: the same account logging in on another phone logs this one out (4057 on the socket), without the login screen. */
    @Test
    public void aLoginElsewhereLogsOutWithoutTheLoginScreen() throws Exception {
        String phone = TestAccounts.newAccount(PASSWORD);
        TestAccounts.logIn(phone, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the start's own calls with the token are done: the home page's last part is there
        waitFor(() -> ((LinearLayout) main.findViewById(R.id.glLifeLayout)).getChildCount() > 0);

        TestAccounts.post("https://user-api.example/app/user/login", "{\"mobile\":\"" + phone + "\",\"pwd\":\""
                + CommonUtils.getMD5(PASSWORD) + "\",\"loginMethod\":1}");
        waitFor(() -> !SettingSharePreference.getInstance().isLogin() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertFalse(opened(main, LoginActivity.class));
        waitFor(() -> MeTest.cachedUser(main).getUserId("").isEmpty());
    }

    /** S5: a first start shows the privacy agreement; OK needs the tick, then stores the version; it shows no more. */
    @Test
    public void firstStartAsksToAcceptThePrivacyAgreement() throws Exception {
        SettingSharePreference.getInstance().setUserAgreement(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserAgreementFragment agreement = agreement(main);
        assertNotNull(agreement);
        assertEquals(ServiceAddress.privacy, shadowOf(webView(agreement.getView())).getLastLoadedUrl());
        assertTrue(MeTest.get(ServiceAddress.privacy, null).length > 0);

        // OK without the tick does nothing
        tap(agreement.getView().findViewById(R.id.btnOK));
        assertNotNull(agreement.getDialog());
        assertEquals(0, SettingSharePreference.getInstance().getUserAgreement());

        tap(agreement.getView().findViewById(R.id.ckbAgreement));
        tap(agreement.getView().findViewById(R.id.btnOK));
        assertNull(agreement.getDialog());
        assertEquals(211, SettingSharePreference.getInstance().getUserAgreement());

        assertNull(agreement(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    static UserAgreementFragment agreement(MainActivity main) {
        idle();
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof UserAgreementFragment && ((UserAgreementFragment) fragment).getDialog() != null)
                return (UserAgreementFragment) fragment;
        return null;
    }

    static WebView webView(View view) {
        if (view instanceof WebView)
            return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Whether the activity started that screen (the started ones are used up). */
    static boolean opened(MainActivity main, Class<?> screen) {
        boolean found = false;
        Intent intent;
        while ((intent = shadowOf(main).getNextStartedActivity()) != null)
            found |= screen.getName().equals(intent.getComponent().getClassName());
        return found;
    }
}
