/*
 * Robolectric tests of the home flows (the splash ad, the home tab's server content and reloading
 * after the network returns) against a stub backend started once for the class. Each test builds
 * its activity with Robolectric and polls with waitFor until data loaded in the background shows
 * up in the view tree. It then checks the views, the intents the activity started, or the log the
 * stub keeps of the requests it received.
 */
package cn.net.evvotor.bcapp;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.net.evvotor.bcapp.ui.activities.GLNewsActivity;
import cn.net.evvotor.bcapp.ui.activities.MainActivity;
import cn.net.evvotor.bcapp.ui.activities.SplashActivity;
import cn.net.evvotor.bcapp.ui.activities.WebActivity;
import cn.net.evvotor.bcapp.contract.view.NavIconData;
import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.ui.TestCache;

import static cn.net.evvotor.bcapp.TestUi.started;
import static cn.net.evvotor.bcapp.TestUi.tap;
import static cn.net.evvotor.bcapp.TestUi.waitFor;
import static cn.net.evvotor.bcapp.TestUi.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class; every test below loads its screens' data from
        // this backend.
        StubBackend.start();
    }

    /** S1: the splash ad comes from the server; its tap opens MainActivity and the ad's page over it. */
    @Test
    public void splashAdOpensItsPageOverMain() {
        BCApp.MainActivityRunning = false;
        SettingSharePreference.getInstance().setLastRunVersion(211);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The click sits inside the condition, so each time waitFor evaluates it the ad is clicked
        // again, until the splash reports that it is finishing.
        waitFor(() -> {
            splash.findViewById(R.id.imgAd).performClick();
            return splash.isFinishing();
        });
        TestUi.idle();
        // the most recent first: the ad's page, started after MainActivity so that it lies over it
        Intent web = started(splash, WebActivity.class);
        started(splash, MainActivity.class);
        // The url and tel extras are the values the ad's page receives from the tapped ad.
        assertEquals("https://content-api.example/CommonData/page/spring.html", web.getStringExtra("url"));
        assertEquals("4000000001", web.getStringExtra("tel"));
    }

    /** S3: the home tab shows the server's content; a shortcut tap is recorded and opens its screen. */
    @Test
    public void homeTabShowsTheServersContent() throws Exception {
        TestAccounts.logOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All three conditions are polled together because each depends on a different part of the
        // home data; checking only one could let the counts below run before the rest has been
        // drawn.
        waitFor(() -> withText(main.getWindow().getDecorView(), "新闻") != null
                && ((LinearLayout) main.findViewById(R.id.glLifeLayout)).getChildCount() == 3
                && main.findViewById(R.id.pageTitle).hasOnClickListeners());
        View root = main.getWindow().getDecorView();
        // the carousel's dots, one per home ad
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.adBar).findViewById(R.id.indicateGroup)).getChildCount());
        // The row counts and texts checked here come from the stub's home data: five activities
        // and two projects.
        assertEquals(5, ((LinearLayout) main.findViewById(R.id.activityLayout)).getChildCount());
        assertTrue(withText(root, "邻里篮球赛") != null);
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.projectLayout)).getChildCount());
        assertTrue(withText(root, "社区便利店") != null);
        // logged out: no unread dot
        assertEquals(View.INVISIBLE, main.findViewById(R.id.msgRemind).getVisibility());

        // Forgets the starts recorded so far, so the started() check below sees only the activity
        // opened by the tap.
        shadowOf(main).clearNextStartedActivities();
        tap(withText(root, "新闻"));
        started(main, GLNewsActivity.class);
        // The stub logs the record request asynchronously, so the log is polled; the checked
        // exception is wrapped because the condition lambda cannot throw it.
        waitFor(() -> {
            try {
                return StubBackend.log("records").contains("绿地新闻");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** S6: with no icons loaded, the network coming back reloads the home data. */
    @Test
    public void reconnectReloadsTheHomeData() {
        TestAccounts.logOut();
        // no icons loaded yet, as on a first start
        TestCache.replace(new NavIconData());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the home data is not loaded, so the shortcut label stays absent
        // below.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> withText(main.getWindow().getDecorView(), "暂无网络") == null);
        assertNull(withText(main.getWindow().getDecorView(), "新闻"));

        // A connected Wi-Fi network is made active, and the connectivity broadcast is sent so the
        // app hears about the change.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The shortcut label appearing shows that the broadcast led to a reload of the home data.
        waitFor(() -> withText(main.getWindow().getDecorView(), "新闻") != null);
    }
}
