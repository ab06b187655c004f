package cn.net.evvotor.bcapp;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.net.evvotor.bcapp.ui.activities.AboutActivity;
import cn.net.evvotor.bcapp.ui.activities.LogActivity;
import cn.net.evvotor.bcapp.ui.activities.MainActivity;
import cn.net.evvotor.bcapp.ui.activities.WebActivity;
import cn.net.evvotor.bcapp.ui.fragments.RemindFragment;
import cn.net.evvotor.bcapp.ui.fragments.UpgradeFragment;
import cn.net.evvotor.bcapp.util.PushReceiver;
import cn.net.evvotor.bcapp.util.PushService;
import cn.net.evvotor.bcapp.util.UpdateHelper;
import cn.net.evvotor.bcapp.config.ServiceAddress;

import static cn.net.evvotor.bcapp.TestUi.started;
import static cn.net.evvotor.bcapp.TestUi.tap;
import static cn.net.evvotor.bcapp.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @BeforeClass
    public static void server() throws Exception {
        StubBackend.start();
    }

    /**
     * Static fields live for the whole test JVM, so without this reset the outcome of one test's
     * check would carry into the next.
     */
    @Before
    public void freshProcess() {
        // what a new process starts with
        UpdateHelper.haveNewVersion = false;
    }

    /**
     * Does not idle the looper, so callers wait or idle first; returns null when no fragment of
     * that type is held.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    /**
     * The server appends one entry for each version check, so comparing the size before and after
     * shows that a new check arrived; the IOException is wrapped so the lambdas given to waitFor
     * can call this.
     */
    private static int versionChecks() {
        try {
            return JsonParser.parseString(StubBackend.log("versionChecks")).getAsJsonArray().size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** U1: a newer version on the server offers the upgrade; the download lands in a file for the installer. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so the app may write the download to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> fragment(main, RemindFragment.class) != null);
        RemindFragment remind = fragment(main, RemindFragment.class);
        assertEquals("有新版本了,快去升级吧！", ((TextView) remind.getDialog().findViewById(R.id.txvContent)).getText().toString());
        tap(remind.getDialog().findViewById(R.id.txvOK));

        File apk = new File(Environment.getExternalStorageDirectory(), "upgrade.apk");
        // The installer is started from the application, not the activity; peek leaves the intent
        // queued for the next line to take.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download must match, byte count for byte count, the apk the server serves from the
        // stubs directory, so stubs.dir must be set for this test.
        assertEquals(new File(System.getProperty("stubs.dir"), "server/files/bcapp-2.2.0.apk").length(), apk.length());
        assertTrue(fragment(main, UpgradeFragment.class) == null || !fragment(main, UpgradeFragment.class).isVisible());

        // About shows the version and the check's outcome, and opens the agreement page
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // 2.1.1 is the app's own version, and the tip reflects the check this test has just made.
        assertEquals("2.1.1", ((TextView) about.findViewById(R.id.txvVersion)).getText().toString());
        assertEquals("有新版本", ((TextView) about.findViewById(R.id.txvTip)).getText().toString());
        tap(about.findViewById(R.id.txvAgreement));
        assertEquals(ServiceAddress.userAgreement, started(about, WebActivity.class).getStringExtra("url"));
    }

    /** U1: the version the app already has offers no upgrade. */
    @Test
    public void sameVersionOffersNone() {
        // Setting the installed versionName to the server's 2.2.0 through the shadow package
        // manager makes the check find nothing newer.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = "2.2.0";
        // The count is taken first, so that the wait sees this activity's own check and not one
        // from an earlier test.
        int before = versionChecks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> versionChecks() > before);
        // The expected result is an absence with no condition to wait on, so a fixed number of
        // idles lets the check's main-thread work finish first.
        for (int i = 0; i < 20; i++)
            TestUi.idle();
        assertNull(fragment(main, RemindFragment.class));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("已是最新", ((TextView) about.findViewById(R.id.txvTip)).getText().toString());
    }

    /** U2: the log screen shows the device's ABI line and, with ADB off, opens the developer settings. */
    @Test
    public void logScreen() {
        // With ADB turned off (value 0), the log screen is expected to start the developer
        // settings.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        assertFalse(((TextView) log.findViewById(R.id.txvInfo)).getText().toString().isEmpty());
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(log).getNextStartedActivity().getAction());
    }

    /** U2: the push receiver and service are declared, and the host creates them. */
    @Test
    public void pushComponentsAreDeclared() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is matched like a JPush message broadcast, with the app's package as the
        // category; create() then runs the service's onCreate.
        Intent message = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName());
        assertTrue(shadowOf(app).getReceiversForIntent(message).stream().anyMatch(r -> r instanceof PushReceiver));
        assertNotNull(Robolectric.buildService(PushService.class).create().get());
    }
}
