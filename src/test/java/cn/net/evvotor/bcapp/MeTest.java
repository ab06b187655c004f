/*
 * Drives the Me tab of MainActivity, the red packet offered on an install's first login, and the
 * settings screen under Robolectric, against a backend started once for the class. Each test logs
 * in through TestAccounts, opens MainActivity on the Me tab with meTab, taps views and polls with
 * waitFor. It checks what the screen shows against what the server returns to direct HTTP calls
 * made with the same token. Static state that outlives a test is reset by reflection before each
 * test: the screens listening in AsyncCache, ButterKnife's click debounce, the FileProvider path
 * cache and, for a fresh install, the SettingSharePreference singleton.
 */
package cn.net.evvotor.bcapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.bcapp.ui.activities.AboutActivity;
import cn.net.evvotor.bcapp.ui.activities.ActActivity;
import cn.net.evvotor.bcapp.ui.activities.EditNameActivity;
import cn.net.evvotor.bcapp.ui.activities.FeedbackActivity;
import cn.net.evvotor.bcapp.ui.activities.InputFaceStepActivity;
import cn.net.evvotor.bcapp.ui.activities.LoginActivity;
import cn.net.evvotor.bcapp.ui.activities.MainActivity;
import cn.net.evvotor.bcapp.ui.activities.MyAttendanceActivity;
import cn.net.evvotor.bcapp.ui.activities.MyCompanyActivity;
import cn.net.evvotor.bcapp.ui.activities.MyHouseActivity;
import cn.net.evvotor.bcapp.ui.activities.MyPointsActivity;
import cn.net.evvotor.bcapp.ui.activities.RegisterActivity;
import cn.net.evvotor.bcapp.ui.activities.SettingActivity;
import cn.net.evvotor.bcapp.ui.activities.WebActivity;
import cn.net.evvotor.bcapp.ui.fragments.MeFragment;
import cn.net.evvotor.bcapp.ui.fragments.PictureSelectFragment;
import cn.net.evvotor.bcapp.ui.fragments.RedPacketFragment;
import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.ui.AsyncCache;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

import static cn.net.evvotor.bcapp.TestUi.idle;
import static cn.net.evvotor.bcapp.TestUi.started;
import static cn.net.evvotor.bcapp.TestUi.tap;
import static cn.net.evvotor.bcapp.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, the red packet of the first login, and the settings screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Password for the accounts that TestAccounts.newAccount creates here; the resident account
     * logs in with TestAccounts.PASSWORD instead.
     */
    private static final String PASSWORD = "pass1234";

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test of the class, so every test shares one backend and the
        // accounts it keeps.
        StubBackend.start();
    }

    @Before
    public void screensOfThisTest() throws Exception {
        // Earlier screens are finished first, so none of them takes this test's cache updates
        // while this test sets up.
        closeEarlierScreens();
        fileProviderForThisTest();
    }

    @After
    public void fileProviderForTheNextTest() throws Exception {
        // Cleared after the test as well, so the next test starts without this test's provider
        // folders.
        fileProviderForThisTest();
    }

    /** A9: the Me tab shows the logged-in user, their points, portrait, houses and companies; each entry opens its screen. */
    @Test
    public void meTabShowsTheUserAndOpensEachEntry() throws Exception {
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        // this install had its first login already: no red packet here
        SettingSharePreference.getInstance().runLogin();
        MainActivity main = meTab();
        View me = meFragment(main).getView();
        String token = SettingSharePreference.getInstance().getToken();
        // The expected values come from the server with the app's own token, so the test holds no
        // fixed totals.
        String points = points(token);
        int houses = count("https://user-api.example/app/myhouse", token);
        int companies = count("https://user-api.example/app/mycompany", token);
        // Requires at least one house and one company, so the tip texts below are checked against
        // non-zero counts.
        assertTrue(houses > 0 && companies > 0);
        // Loading is asynchronous, so all four texts are polled together; a tip is the count
        // followed by its unit, so 2 houses must read as 2 plus the house suffix.
        waitFor(() -> text(me, R.id.txvName).equals("张三") && text(me, R.id.txvPoints).equals(points)
                && text(me, R.id.txvFuncTip1).equals(houses + "套房屋") && text(me, R.id.txvFuncTip2).equals(companies + "家公司"));
        // Once logged in, the login tip and the container around the login button are both gone.
        assertEquals(View.GONE, me.findViewById(R.id.txvLoginTip).getVisibility());
        assertEquals(View.GONE, ((View) me.findViewById(R.id.btnLogin).getParent()).getVisibility());
        // The portrait is read from the LoginUser the screen caches, not from an image view.
        assertEquals("https://content-api.example/CommonData/files/avatar.png", cachedUser(main).getPortrait(""));

        // Each row pairs a view id with the activity class its tap must start; several entries
        // share a target, for example both name views open EditNameActivity.
        Object[][] entries = {
                {R.id.txvName, EditNameActivity.class}, {R.id.imgEdit, EditNameActivity.class},
                {R.id.txvAbout, AboutActivity.class}, {R.id.txvSetting, SettingActivity.class},
                {R.id.funcBg1, MyHouseActivity.class}, {R.id.funcBg2, MyCompanyActivity.class},
                {R.id.txvFace, InputFaceStepActivity.class}, {R.id.txvAttendance, MyAttendanceActivity.class},
                {R.id.txvFeedback, FeedbackActivity.class}, {R.id.points, MyPointsActivity.class},
                {R.id.txvMyActivity, ActActivity.class}, {R.id.txvMyOrder, WebActivity.class},
                {R.id.btnExchange, WebActivity.class}, {R.id.userIconCard, SettingActivity.class}};
        // Clears earlier starts, so each started call below only sees the intent of its own tap.
        shadowOf(main).clearNextStartedActivities();
        for (Object[] entry : entries) {
            tap(me.findViewById((Integer) entry[0]));
            @SuppressWarnings("unchecked")
            Intent intent = started(main, (Class<? extends Activity>) entry[1]);
            // The points entry hands the shown total to MyPointsActivity as the data extra,
            // compared with the server's total.
            if (entry[0].equals(R.id.points))
                assertEquals(points, intent.getStringExtra("data"));
            // The false default makes a missing isMy extra fail just as a false one does.
            if (entry[0].equals(R.id.txvMyActivity))
                assertTrue(intent.getBooleanExtra("isMy", false));
        }
    }

    /** The red packet: offered on the first login of an install, its tap claims the points, and only once. */
    @Test
    public void redPacketOnTheFirstLoginClaimsThePointsOnce() throws Exception {
        // The account is created before freshInstall, and the login comes after it, so the new
        // settings hold this login's token and its first-login flag.
        String phone = TestAccounts.newAccount(PASSWORD);
        freshInstall();
        TestAccounts.logIn(phone, PASSWORD);
        MainActivity main = meTab();
        RedPacketFragment packet = redPacket(main);
        // By the time the packet is showing, the first-login flag has already been cleared.
        assertFalse(SettingSharePreference.getInstance().getFirstLogin());
        tap(packet.getView().findViewById(R.id.imgBg));
        // A successful claim dismisses the dialog.
        waitFor(() -> packet.getDialog() == null);
        assertEquals("赠送10积分", ShadowToast.getTextOfLatestToast());
        // The server's own sum confirms the credited 10 points, not only the toast.
        assertEquals("10", points(SettingSharePreference.getInstance().getToken()));
        View me = meFragment(main).getView();
        waitFor(() -> text(me, R.id.txvPoints).equals("10"));

        // the next start of this install offers it no more
        MainActivity again = meTab();
        waitFor(() -> text(meFragment(again).getView(), R.id.txvPoints).equals("10"));
        // The Me fragment's child manager holds no fragment under the tag dialog on this second
        // start.
        assertNull(meFragment(again).getChildFragmentManager().findFragmentByTag("dialog"));
    }

    /** The server gives the red packet once per user: another install offers it, and its tap only says so. */
    @Test
    public void aSecondClaimOfTheSameUserGetsNoPoints() throws Exception {
        String phone = TestAccounts.newAccount(PASSWORD);
        freshInstall();
        TestAccounts.logIn(phone, PASSWORD);
        // First install: claims the packet, and the toast confirms the 10 points.
        tap(redPacket(meTab()).getView().findViewById(R.id.imgBg));
        waitFor(() -> "赠送10积分".equals(ShadowToast.getTextOfLatestToast()));

        // A second fresh install resets the first-login flag, so the app offers the packet again
        // to the same user.
        freshInstall();
        TestAccounts.logIn(phone, PASSWORD);
        MainActivity main = meTab();
        RedPacketFragment packet = redPacket(main);
        tap(packet.getView().findViewById(R.id.imgBg));
        waitFor(() -> "您已领取过该积分".equals(ShadowToast.getTextOfLatestToast()));
        // A refused claim leaves the dialog open.
        assertNotNull(packet.getDialog());
        // The total stays 10, not 20, so the second claim credited nothing.
        assertEquals("10", points(SettingSharePreference.getInstance().getToken()));
        // closing it leaves it closed
        tap(packet.getView().findViewById(R.id.imgBack));
        // The back view dismisses the dialog.
        assertNull(packet.getDialog());
    }

    /** A10: the settings show the account; a photo from the camera becomes the portrait the server keeps. */
    @Test
    public void settingsShowTheAccountAndUploadAPhotoAsPortrait() throws Exception {
        String phone = TestAccounts.newAccount(PASSWORD);
        TestAccounts.logIn(phone, PASSWORD);
        // runLogin marks the first login as done, so no red packet shows on this account's first
        // login.
        SettingSharePreference.getInstance().runLogin();
        SettingActivity setting = settings(meTab());
        // The settings show the account's phone number as its user name.
        waitFor(() -> phone.equals(text(setting.getWindow().getDecorView(), R.id.txvUserName)));

        // the host's camera: storage is there and the user allows the camera
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage and permissions are set on the shadows before the tap, so the camera path is
        // taken.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(setting.findViewById(R.id.itemPortrait));
        PictureSelectFragment select = dialog(setting, PictureSelectFragment.class);
        tap(select.getView().findViewById(R.id.txvCamera));
        // The camera is started for a result, so the shadow records it as the next started
        // activity for result.
        ShadowActivity.IntentForResult camera = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the photo where it was asked to: the file behind the app's FileProvider address
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("cn.net.evvotor.bcapp.fileprovider", output.getAuthority());
        // The test maps the provider address to the external Pictures folder, joined with the
        // address's last path segment, and writes there what a camera would.
        File file = new File(setting.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            // A 640 by 480 solid blue image, saved as JPEG at quality 90.
            photo(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent carries no data, since the photo already sits at the EXTRA_OUTPUT
        // location.
        shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // idle runs the queued main-thread work, after which the picture dialog is gone.
        idle();
        assertNull(select.getDialog());

        // The upload is asynchronous: the portrait stays empty in the cache until the server
        // answers.
        waitFor(() -> !cachedUser(setting).getPortrait("").isEmpty());
        String portrait = cachedUser(setting).getPortrait("");
        // The portrait is passed as the assertion message, so a failure shows the address that was
        // actually returned.
        assertTrue(portrait, portrait.startsWith("https://content-api.example/CommonData/files/portrait-"));
        // The stored file is fetched without a token and must start as a JPEG.
        assertTrue(isJpeg(get(portrait, null)));
        // the server keeps it with the account: the next login brings it back
        MainActivity main = meTab();
        TestAccounts.logIn(phone, PASSWORD);
        // Waits until the cached user carries this login's token, so the portrait compared next
        // comes from this login and not from an older cache.
        waitFor(() -> SettingSharePreference.getInstance().getToken().equals(cachedUser(main).getAccessToken("")));
        assertEquals(portrait, cachedUser(main).getPortrait(""));
    }

    /** A10: a photo picked from the album is uploaded too; cancelling the album uploads nothing. */
    @Test
    public void albumPhotoBecomesThePortraitAndCancelUploadsNothing() throws Exception {
        String phone = TestAccounts.newAccount(PASSWORD);
        TestAccounts.logIn(phone, PASSWORD);
        SettingSharePreference.getInstance().runLogin();
        SettingActivity setting = settings(meTab());
        // Only the read permission is granted; the album path needs no camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        tap(setting.findViewById(R.id.itemPortrait));
        PictureSelectFragment select = dialog(setting, PictureSelectFragment.class);
        tap(select.getView().findViewById(R.id.txvAlbum));
        ShadowActivity.IntentForResult album = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // A cancelled pick returns no data intent at all.
        shadowOf(setting).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(select.getDialog());
        // The new account has no portrait, so it stays the empty default after the cancel.
        assertEquals("", cachedUser(setting).getPortrait(""));

        // the gallery hands back a picture of the album
        File picture = new File(setting.getCacheDir(), "album.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            photo(Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tap(setting.findViewById(R.id.itemPortrait));
        // The dialog is opened again, and dialog() finds the new instance.
        tap(dialog(setting, PictureSelectFragment.class).getView().findViewById(R.id.txvAlbum));
        album = shadowOf(setting).getNextStartedActivityForResult();
        shadowOf(setting).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> !cachedUser(setting).getPortrait("").isEmpty());
        assertTrue(isJpeg(get(cachedUser(setting).getPortrait(""), null)));
    }

    /** Logout clears the token and the user's caches: the Me tab forgets the user, and its entries ask for a login. */
    @Test
    public void logoutClearsTheTokenAndTheCaches() throws Exception {
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        SettingSharePreference.getInstance().runLogin();
        MainActivity main = meTab();
        View me = meFragment(main).getView();
        waitFor(() -> text(me, R.id.txvName).equals("张三") && !text(me, R.id.txvPoints).equals("-"));
        SettingActivity setting = settings(main);

        tap(setting.findViewById(R.id.itemLogout));
        // Logout finishes the settings screen at once.
        assertTrue(setting.isFinishing());
        assertFalse(SettingSharePreference.getInstance().isLogin());
        // The points text goes back to - asynchronously, so it is polled, and the other checks
        // follow.
        waitFor(() -> text(me, R.id.txvPoints).equals("-"));
        assertEquals("", text(me, R.id.txvName));
        assertEquals(View.VISIBLE, me.findViewById(R.id.txvLoginTip).getVisibility());
        assertEquals(View.VISIBLE, ((View) me.findViewById(R.id.btnLogin).getParent()).getVisibility());
        // The cached LoginUser is gone, so its getter falls back to the empty default.
        assertEquals("", cachedUser(main).getUserId(""));

        // the entries that need a login open the login screen instead; login and register are back
        shadowOf(main).clearNextStartedActivities();
        // Settings now needs a login and opens the login screen instead.
        tap(me.findViewById(R.id.txvSetting));
        started(main, LoginActivity.class);
        tap(me.findViewById(R.id.btnLogin));
        started(main, LoginActivity.class);
        tap(me.findViewById(R.id.btnSignUp));
        started(main, RegisterActivity.class);
    }

    /** MainActivity with the Me tab selected. */
    static MainActivity meTab() {
        // setup() takes the activity through create, start and resume; idle then runs what that
        // queued.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // nav5 is the tab button that shows MeFragment.
        main.findViewById(R.id.nav5).performClick();
        // Waits until the fragment is both attached and has created its view, since callers use
        // getView() at once.
        waitFor(() -> meFragment(main) != null && meFragment(main).getView() != null);
        return main;
    }

    static MeFragment meFragment(MainActivity main) {
        // Looks the fragment up by its class name as tag, so it returns null until MainActivity
        // has added it.
        return (MeFragment) main.getSupportFragmentManager().findFragmentByTag(MeFragment.class.getName());
    }

    /** The settings screen, opened the way the Me tab opens it. */
    static SettingActivity settings(MainActivity main) {
        shadowOf(main).clearNextStartedActivities();
        tap(meFragment(main).getView().findViewById(R.id.txvSetting));
        // SettingActivity is built from the intent the tap started, so it gets the same extras the
        // app would pass.
        return Robolectric.buildActivity(SettingActivity.class, started(main, SettingActivity.class)).setup().get();
    }

    static RedPacketFragment redPacket(MainActivity main) {
        // Waits until the child fragment tagged dialog is a RedPacketFragment and its dialog is
        // showing, not merely added.
        waitFor(() -> meFragment(main).getChildFragmentManager().findFragmentByTag("dialog") instanceof RedPacketFragment
                && ((RedPacketFragment) meFragment(main).getChildFragmentManager().findFragmentByTag("dialog")).getDialog() != null);
        return (RedPacketFragment) meFragment(main).getChildFragmentManager().findFragmentByTag("dialog");
    }

    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        // idle first, so pending fragment transactions are committed before the search; the first
        // match is returned.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        // Failing with an AssertionError marks the missing dialog as a test failure.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(View root, int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The LoginUser the screen holds now. */
    @SuppressWarnings("unchecked")
    static LoginUser cachedUser(IFBaseActivity activity) {
        try {
            // Reads the private cacheData map of IFBaseActivity, keyed by cache name.
            Field field = IFBaseActivity.class.getDeclaredField("cacheData");
            field.setAccessible(true);
            HashMap<String, CacheData> cache = (HashMap<String, CacheData>) field.get(activity);
            CacheData user = cache == null ? null : cache.get(LoginUser.Key);
            // A null map or a missing entry yields an empty LoginUser, so its getters return the
            // defaults passed to them.
            return user == null ? new LoginUser() : user.get(LoginUser.class);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so callers and lambdas need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The screens of earlier tests are closed: left open, they take this test's cache updates and call the
     * server with its token (a red packet, a 1003 of theirs). And ButterKnife takes clicks whatever an
     * earlier test left (its debounce waits for a runnable that a test ending early drops).
     */
    @SuppressWarnings("unchecked")
    static void closeEarlierScreens() throws Exception {
        // The AsyncCache singleton is read from its static instance field, and its listens map is
        // keyed by the screens that listen.
        Field cacheInstance = AsyncCache.class.getDeclaredField("instance");
        cacheInstance.setAccessible(true);
        Field listens = AsyncCache.class.getDeclaredField("listens");
        listens.setAccessible(true);
        // Finishes each screen in a copy of the keys, so a change to the map during finish does
        // not disturb the loop.
        for (IFBaseActivity screen : new ArrayList<>(((Map<IFBaseActivity, String[]>) listens.get(cacheInstance.get(null))).keySet()))
            screen.finish();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Sets ButterKnife's static enabled flag back to true, so the next tap is taken.
        enabled.setBoolean(null, true);
    }

    /** FileProvider keeps the folders of the test that used it first; each test has its own. */
    static void fileProviderForThisTest() throws Exception {
        // FileProvider caches its path strategies per authority in the static sCache map; clearing
        // it makes the next use rebuild them from the current context.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A fresh install: the screens of before are gone with their process, and the settings are new (first login to come, no agreement yet, no token). */
    static void freshInstall() throws Exception {
        closeEarlierScreens();
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the preferences are empty before the new instance reads
        // them.
        context.getSharedPreferences("Setting_Share", Context.MODE_PRIVATE).edit().clear().commit();
        Field instance = SettingSharePreference.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Replaces the singleton, so no value read from the old preferences survives.
        instance.set(null, new SettingSharePreference(context));
    }

    /** The user's points as the server sums them. */
    static String points(String token) throws IOException {
        // Reads data.integralSum as a string: a body whose data object holds integralSum 10 gives
        // 10.
        return JsonParser.parseString(new String(get("https://user-api.example/app/integral/sum", token), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").get("integralSum").getAsString();
    }

    /** How many items the server lists for the user there. */
    static int count(String url, String token) throws IOException {
        // Counts the entries of the data array: a body with two houses in data gives 2.
        return JsonParser.parseString(new String(get(url, token), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("data").size();
    }

    static byte[] get(String url, String token) throws IOException {
        // The token is sent as it is in the Authorization header; a null token sends none, as for
        // public files.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (token != null)
            c.setRequestProperty("Authorization", token);
        // getInputStream throws IOException on an error status, so a failed request fails the
        // test.
        try (InputStream in = c.getInputStream()) {
            return stub.server.StubServer.readAll(in);
        }
    }

    static boolean isJpeg(byte[] data) {
        // Checks the JPEG start-of-image marker, bytes FF then D8; the masks are needed because
        // Java bytes are signed.
        return data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
    }

    static Bitmap photo(int color) {
        // A 640 by 480 ARGB bitmap filled with one color, so the encoded photos are valid but
        // small.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
