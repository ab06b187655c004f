package cn.net.evvotor.bcapp;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.net.evvotor.bcapp.ui.activities.LoginActivity;
import cn.net.evvotor.bcapp.ui.activities.MainActivity;
import cn.net.evvotor.bcapp.ui.activities.SplashActivity;
import cn.net.evvotor.bcapp.ui.fragments.BuildingListFragment;
import cn.net.evvotor.bcapp.ui.fragments.DoorCodeFragment;
import cn.net.evvotor.bcapp.ui.fragments.HomeFragment;
import cn.net.evvotor.bcapp.ui.fragments.MeFragment;
import cn.net.evvotor.bcapp.ui.fragments.WebFragment;
import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.widgets.navigation.NavigationButton;
import cn.net.evvotor.iframework.ui.IFBaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs the tasks already due on Robolectric's paused main looper without moving its clock, so
     * delayed tasks such as the countdown stay queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
     * only a later start.
     */
    private static void assertOpensMain(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** S1: a first run shows the four welcome pages and the last one enters. */
    @Test
    public void firstRunShowsWelcomePagesAndTheLastEnters() {
        // Version 0 as the last run makes this a first run, which shows the welcome pages instead
        // of the ad.
        BCApp.MainActivityRunning = false;
        SettingSharePreference.getInstance().setLastRunVersion(0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        ViewPager pager = splash.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Passing false turns off smooth scrolling, so the jump to index 3, the last of the four
        // pages, needs no animation and is laid out on the next idle.
        pager.setCurrentItem(3, false);
        idle();
        View last = null;
        // The pager keeps only some pages as children, in no fixed order, so the entering page is
        // found by its click listener and not by its index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners())
                last = pager.getChildAt(i);
        }
        assertNotNull(last);
        // Before the tap nothing has started: showing the last page alone does not enter.
        assertNull(shadowOf(splash).getNextStartedActivity());
        last.performClick();
        assertOpensMain(splash);
    }

    /** S1: a later run counts 3-2-1 on the ad, then opens MainActivity; skip opens it at once, and only once. */
    @Test
    public void laterRunCountsDownOrSkips() {
        BCApp.MainActivityRunning = false;
        // A stored last-run version of 211 marks a later run, so the ad with its countdown text
        // shows instead of the pages.
        SettingSharePreference.getInstance().setLastRunVersion(211);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.skip);
        assertEquals("3 跳过", skip.getText().toString());
        // idleFor moves the looper clock on by one second and runs what falls due, so the label
        // drops one number for each second: 3, 2, 1, then MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2 跳过", skip.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1 跳过", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpensMain(splash);

        // The second splash counts down for one second, to 2, and the tap on skip must open
        // MainActivity right away.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestUi.tap(again.findViewById(R.id.skip));
        assertOpensMain(again);
        // Running past the point where the countdown would end checks that skip stopped the timer,
        // so no second MainActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Idles first so that pending fragment transactions are committed, then takes the first
     * IFBaseFragment that is not hidden as the tab on screen.
     */
    private static Fragment shown(MainActivity main) {
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof IFBaseFragment && !f.isHidden())
                return f;
        return null;
    }

    /** S2: each tab shows its fragment; a tab whose icon needs login opens login; back returns home. */
    @Test
    public void bottomTabs() throws Exception {
        // start() does nothing when the server already listens, and the login leaves the
        // resident's token in the prefs that MainActivity reads.
        StubBackend.start();
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationButton me = main.findViewById(R.id.nav5);
        // the bottom icons from the server: the Me tab needs a login
        TestUi.waitFor(me::isNeedLogin);
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.nav2).performClick();
        assertTrue(shown(main) instanceof DoorCodeFragment);
        main.findViewById(R.id.nav3).performClick();
        assertTrue(shown(main) instanceof BuildingListFragment);
        main.findViewById(R.id.nav4).performClick();
        assertTrue(shown(main) instanceof WebFragment);
        me.performClick();
        assertTrue(shown(main) instanceof MeFragment);
        main.onBackPressed();
        assertTrue(shown(main) instanceof HomeFragment);

        // Without a token the app is logged out; earlier starts are cleared so the next intent is
        // the one from this tap.
        TestAccounts.logOut();
        shadowOf(main).clearNextStartedActivities();
        me.performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen opens instead of the Me tab, so Home stays shown and the Me button
        // stays unchecked.
        assertTrue(shown(main) instanceof HomeFragment);
        assertFalse(me.getChecked());
    }
}
