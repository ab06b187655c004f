/*
 * End-to-end Robolectric tests of the app's door features: the rotating door code, Bluetooth
 * opening against simulated locks, remote opening and shortcuts, the doors screen, and visitor
 * passes. A stub backend is started once for the whole class, so its state (shortcuts, passes,
 * recorded opens) carries from one test to the next. Each test logs in through TestAccounts,
 * usually reaches the door tab through doorTab, drives the UI with TestUi taps and waits, and
 * checks the server's side with direct HTTP calls carrying the logged-in token. Activities opened
 * through open and locks made through near are recorded so closeAll can tear them down after every
 * test. The app's door timers run on real time, so pass and waitUpTo sleep between TestUi.idle
 * calls instead of advancing a fake clock.
 */
package cn.net.evvotor.bcapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.net.evvotor.bcapp.contract.res.ResDoors;
import cn.net.evvotor.bcapp.contract.view.DoorsData;
import cn.net.evvotor.bcapp.ui.activities.AddVisitorActivity;
import cn.net.evvotor.bcapp.ui.activities.CodeShareActivity;
import cn.net.evvotor.bcapp.ui.activities.DoorsActivity;
import cn.net.evvotor.bcapp.ui.activities.MainActivity;
import cn.net.evvotor.bcapp.ui.fragments.DoorCodeFragment;
import cn.net.evvotor.bcapp.ui.fragments.ImagePreviewFragment;
import cn.net.evvotor.bcapp.ui.fragments.RemoteOpenFragment;
import cn.net.evvotor.bcapp.ui.fragments.SinglePickerFragment;
import cn.net.evvotor.bcapp.ui.fragments.TimePickerFragment;
import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseActivity;
import stub.door.DoorLock;

import static cn.net.evvotor.bcapp.TestUi.idle;
import static cn.net.evvotor.bcapp.TestUi.started;
import static cn.net.evvotor.bcapp.TestUi.tap;
import static cn.net.evvotor.bcapp.TestUi.waitFor;
import static cn.net.evvotor.bcapp.TestUi.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoorTest {
    /** 李四: holds 阳光花园 with 张三, and nothing else. */
    private static final String NEIGHBOUR = "13800000002";

    /**
     * Controllers of the activities started through open, in the order they were opened, so
     * closeAll can pause, stop and destroy each after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Simulated locks made through near; each is sent away after the test so it is not still near
     * in the next one.
     */
    private final List<DoorLock> locks = new ArrayList<>();

    /**
     * The backend starts once, before any test, and keeps its data for all of them.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubBackend.start();
    }

    @After
    public void closeAll() {
        // Locks go away before the activities are destroyed.
        for (DoorLock lock : locks)
            lock.goAway();
        // Reversed so activities opened later, such as a screen started from MainActivity, are
        // destroyed before the one that started them.
        Collections.reverse(opened);
        for (ActivityController<?> activity : opened)
            activity.pause().stop().destroy();
    }

    /** D1: the door tab shows the logged-in user's door code: a QR code of their id and its end, a minute away. */
    @Test
    public void doorTabShowsTheUsersCode() throws Exception {
        DoorCodeFragment tab = doorTab(TestAccounts.RESIDENT);
        View root = tab.getView();
        ImageView code = root.findViewById(R.id.imgCode);
        waitFor(() -> code.getDrawable() != null);
        // The code's text is the user id, a comma, then its end in Unix seconds.
        String[] content = decode(code).split(",");
        assertEquals(TestAccounts.RESIDENT_ID, content[0]);
        // Seconds left until the code ends; e.g. an end of 1000060 read at 1000005 leaves 55,
        // inside the accepted range of more than 40 and at most 60.
        long left = Long.parseLong(content[1]) - System.currentTimeMillis() / 1000;
        assertTrue(left > 40 && left <= 60);
        // No tip is shown while the user has doors and a code.
        assertEquals("", ((TextView) root.findViewById(R.id.txvCodeTip)).getText().toString());
        assertEquals(View.VISIBLE, code.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.onDoorList).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.txvNoDoors).getVisibility());
    }

    /** D1: a resident without doors sees that there are none, and neither a code nor the door buttons. */
    @Test
    public void noDoorsShowsTheEmptyState() throws Exception {
        // A fresh account holds no doors.
        DoorCodeFragment tab = doorTab(TestAccounts.newAccount(TestAccounts.PASSWORD));
        View root = tab.getView();
        // The doors arrive asynchronously, so the test waits for the empty state before checking
        // the other views.
        waitFor(() -> root.findViewById(R.id.txvNoDoors).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.imgNoDoors).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.imgCode).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.onRemoteOpen).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.onDoorList).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.onAuth).getVisibility());
    }

    /** D1 rule: the periodic renewal replaces the code at least 10 s before it runs out. */
    @Test
    public void codeIsRenewedBeforeItRunsOut() throws Exception {
        ImageView code = doorTab(TestAccounts.RESIDENT).getView().findViewById(R.id.imgCode);
        waitFor(() -> code.getDrawable() != null);
        // End of the first code shown, in Unix seconds.
        long firstEnd = end(code);
        // Up to 45 s, enough for a renewal due at least 10 s before a 60 s code ends.
        waitUpTo(45, () -> end(code) != firstEnd);
        long now = System.currentTimeMillis() / 1000;
        // The old code still had at least 10 s left when it was replaced.
        assertTrue("renewed " + (firstEnd - now) + " s before its end", firstEnd - now >= 10);
        // The new code again runs about a minute; 59 leaves a second for rounding.
        assertTrue(end(code) - now >= 59);
    }

    /**
     * D2: Bluetooth is off: the app asks to turn it on; then it finds the user's door near, sends it the open
     * command with the user's phone, and reports that it opened.
     */
    @Test
    public void bluetoothOpensTheUsersDoorNear() throws Exception {
        allowBluetooth();
        DoorCodeFragment tab = doorTab(TestAccounts.RESIDENT);
        MainActivity main = (MainActivity) tab.getActivity();
        // A lock near the phone with the number, MAC and key the server seeds for one of the
        // resident's doors.
        DoorLock gate = near("A10001", "A4C138D0E101", "3F2A91");

        tap(tab.getView().findViewById(R.id.onDoorList));
        // Bluetooth is off, so the tap must first start the system's enable request for a result.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // The user's consent: the adapter is turned on, then the result arrives as RESULT_OK.
        shadowOf(adapter()).setEnabled(true);
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null);
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);

        waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one open command reached the lock, carrying the resident's phone followed by
        // "0".
        assertEquals(Collections.singletonList(TestAccounts.RESIDENT + "0"), gate.openedFor);
        assertFalse(progress.isShowing());
    }

    /**
     * D2: with none of the user's doors near (only another estate's), the search ends after 10 s with a failure
     * and that door stays shut. Bluetooth turned off during the search and on again, the next tap searches anew.
     */
    @Test
    public void noDoorOfTheUsersNearFailsAfterTenSeconds() throws Exception {
        allowBluetooth();
        shadowOf(adapter()).setEnabled(true);
        DoorCodeFragment tab = doorTab(TestAccounts.RESIDENT);
        // A lock of an estate the resident holds no door in.
        DoorLock other = near("C30001", "A4C138D0E301", "61B4E0");

        tap(tab.getView().findViewById(R.id.onDoorList));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // One second into the search Bluetooth is turned off.
        pass(1000);
        shadowOf(adapter()).setEnabled(false);
        // 12 s covers the 10 s timeout with slack.
        waitUpTo(12, () -> "开门失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        // The other estate's lock received no open command.
        assertTrue(other.openedFor.isEmpty());

        // Bluetooth back on and the user's gate now near; a new tap must start a new search and
        // succeed.
        shadowOf(adapter()).setEnabled(true);
        DoorLock gate = near("A10001", "A4C138D0E101", "3F2A91");
        tap(tab.getView().findViewById(R.id.onDoorList));
        waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, gate.openedFor.size());
    }

    /** D2: an attempt's 10 s timeout ends only that attempt: a later one still finds a door that comes near late. */
    @Test
    public void anEarlierAttemptsTimeoutLeavesALaterOneAlone() throws Exception {
        allowBluetooth();
        shadowOf(adapter()).setEnabled(true);
        DoorCodeFragment tab = doorTab(TestAccounts.RESIDENT);
        DoorLock gate = near("A10001", "A4C138D0E101", "3F2A91");

        // Start of the first attempt; the later pauses are measured from it.
        long first = System.currentTimeMillis();
        tap(tab.getView().findViewById(R.id.onDoorList));
        waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        // The gate leaves and the toast is cleared, so a null toast later means none has been
        // shown since.
        gate.goAway();
        ShadowToast.reset();
        // The second tap comes 5 s after the first, so its own timeout falls at 15 s.
        pass(first + 5000 - System.currentTimeMillis());
        tap(tab.getView().findViewById(R.id.onDoorList));
        Dialog progress = ShadowDialog.getLatestDialog();
        // At 11 s the first attempt's 10 s timeout has passed; had it ended the second attempt, a
        // failure toast would now show and the dialog would be gone.
        pass(first + 11000 - System.currentTimeMillis());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(progress.isShowing());

        // The gate comes near inside the second attempt's window and must still be opened.
        gate.comeNear();
        waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, gate.openedFor.size());
    }

    /**
     * D3: remote opening leads, by its settings, to the doors screen; a group expands to its doors and one opens
     * remotely (the server records it). Marked as a shortcut, the door is listed in remote opening and opens
     * from there too. A door without remote opening can't be opened from here.
     */
    @Test
    public void remoteOpenFromTheDoorsScreenAndTheShortcutList() throws Exception {
        DoorCodeFragment tab = doorTab(TestAccounts.RESIDENT);
        MainActivity main = (MainActivity) tab.getActivity();
        tap(tab.getView().findViewById(R.id.onRemoteOpen));
        // The remote-opening dialog, shown among the tab's child fragments.
        View remote = dialogView(tab.getChildFragmentManager().getFragments(), RemoteOpenFragment.class);
        // Earlier started intents are cleared so the one checked next comes from the settings tap.
        shadowOf(main).clearNextStartedActivities();
        tap(remote.findViewById(R.id.setting));
        DoorsActivity doors = open(started(main, DoorsActivity.class));
        // Page 0 of the doors screen lists the user's doors.
        View list = page(doors, 0);
        waitFor(() -> withText(list, "科技园A座") != null);
        // Tapping a place expands it to its doors.
        tap(withText(list, "阳光花园"));
        View gateRow = row(withText(list, "阳光花园东门"));
        View blockRow = row(withText(list, "阳光花园2号楼单元门"));
        assertNotNull(gateRow);

        // Number of opens the server has recorded before this test's attempt.
        int opens = opens();
        // This door has no remote opening, so its open button is disabled and the tap adds no
        // open.
        tap(blockRow.findViewById(R.id.btnOpen));
        assertFalse(blockRow.findViewById(R.id.btnOpen).isEnabled());
        tap(gateRow.findViewById(R.id.btnOpen));
        waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one more open was recorded: the gate's.
        assertEquals(opens + 1, opens());
        JsonObject last = lastOpen();
        assertEquals(TestAccounts.RESIDENT_ID, last.get("userUuid").getAsString());
        assertEquals("A10001", last.get("hardwareNum").getAsString());
        assertEquals("远程开门", last.get("method").getAsString());

        // The backend lives for the whole class, so another test may already have made this door a
        // shortcut; it is set only if not.
        Button shortcut = gateRow.findViewById(R.id.btnSet);
        if ("快捷".equals(shortcut.getText().toString()))
            tap(shortcut);
        assertEquals("取消", shortcut.getText().toString());
        // The remote-opening dialog updates to list the new shortcut's place.
        waitFor(() -> withText(remote, "阳光花园") != null);
        ShadowToast.reset();
        tap(withText(remote, "阳光花园"));
        // Remote opening lists only shortcut doors, so the block door is absent under the place.
        assertNull(withText(remote, "阳光花园2号楼单元门"));
        tap(row(withText(remote, "阳光花园东门")).findViewById(R.id.btnOpen));
        waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(opens + 2, opens());
    }

    /**
     * D4: the doors screen lists my doors by place, toggles a door's shortcut both ways (remote opening lists it
     * or not), and lists my visitor passes: a long-term one only says so; a timed one, here expired, opens its
     * share screen, which shows it is overdue instead of a code.
     */
    @Test
    public void doorsScreenShortcutsAndMyPasses() throws Exception {
        DoorCodeFragment tab = doorTab(TestAccounts.RESIDENT);
        MainActivity main = (MainActivity) tab.getActivity();
        tap(tab.getView().findViewById(R.id.onRemoteOpen));
        View remote = dialogView(tab.getChildFragmentManager().getFragments(), RemoteOpenFragment.class);
        shadowOf(main).clearNextStartedActivities();
        tap(remote.findViewById(R.id.setting));
        DoorsActivity doors = open(started(main, DoorsActivity.class));
        View list = page(doors, 0);
        waitFor(() -> withText(list, "科技园A座") != null);
        tap(withText(list, "科技园A座"));
        Button shortcut = row(withText(list, "科技园A座大堂")).findViewById(R.id.btnSet);
        // The current state is read first because test order, and thus the server's state, is not
        // fixed.
        boolean wasShortcut = "取消".equals(shortcut.getText().toString());
        tap(shortcut);
        assertEquals(wasShortcut ? "快捷" : "取消", shortcut.getText().toString());
        // After the first toggle, the place's presence in remote opening is the opposite of its
        // starting state.
        waitFor(() -> (withText(remote, "科技园A座") != null) != wasShortcut);
        tap(shortcut);
        assertEquals(wasShortcut ? "取消" : "快捷", shortcut.getText().toString());
        // The second toggle restores the starting state both on the button and in remote opening.
        waitFor(() -> (withText(remote, "科技园A座") != null) == wasShortcut);

        // Switches to the second tab, the user's passes.
        tap(withText(doors.findViewById(R.id.tabLayout), "我的授权"));
        View passes = page(doors, 1);
        // Waits for the passes to load from the server.
        waitFor(() -> withText(passes, "有效期至:2026-12-02 18:00") != null);
        // The long-term pass opens nothing and only shows a toast.
        tap(withText(passes, "有效期至:2027-09-30 23:59"));
        assertEquals("长期授权", ShadowToast.getTextOfLatestToast());
        shadowOf(doors).clearNextStartedActivities();
        // The timed pass starts its share screen with the pass id and its time text as extras.
        tap(withText(passes, "有效期至:2026-12-02 18:00"));
        Intent share = started(doors, CodeShareActivity.class);
        assertEquals("f0000000000000000000000000000002", share.getStringExtra("uid"));
        assertEquals("有效期:2026-12-01 09:00 至 2026-12-02 18:00[限10次]", share.getStringExtra("time"));
        CodeShareActivity code = open(share);
        assertEquals("阳光花园", ((TextView) code.findViewById(R.id.txvName)).getText().toString());
        // The pass has expired, so the overdue note shows and no code is drawn.
        assertEquals(View.VISIBLE, code.findViewById(R.id.txvOverdue).getVisibility());
        assertNull(((ImageView) code.findViewById(R.id.imgCode)).getDrawable());
    }

    /**
     * D5: a visitor pass: the place from the picker, start and end from the time pickers; the server keeps it and
     * the share screen shows its code (the pass id and its end), enlarged when tapped.
     */
    @Test
    public void visitorPassIsMadeAndShown() throws Exception {
        // The neighbour holds a single place, which choosePlace relies on.
        DoorCodeFragment tab = doorTab(NEIGHBOUR);
        MainActivity main = (MainActivity) tab.getActivity();
        shadowOf(main).clearNextStartedActivities();
        tap(tab.getView().findViewById(R.id.onAuth));
        AddVisitorActivity add = open(started(main, AddVisitorActivity.class));
        choosePlace(add);
        assertEquals("阳光花园", ((TextView) add.findViewById(R.id.txvPermission)).getText().toString());
        // Start one hour and end three hours from now: in order and under the 3-day limit.
        Calendar start = minutesFromNow(60);
        Calendar end = minutesFromNow(180);
        chooseTime(add, R.id.txvStartTime, start);
        chooseTime(add, R.id.txvEndTime, end);
        // The form and the share screen show times to the minute.
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(shown.format(start.getTime()), ((TextView) add.findViewById(R.id.txvStartTime)).getText().toString());

        tap(add.findViewById(R.id.txvSubmit));
        // Submitting waits for the server to keep the pass, then the form finishes itself.
        waitFor(add::isFinishing);
        Intent intent = started(add, CodeShareActivity.class);
        CodeShareActivity share = open(intent);
        assertEquals("阳光花园", ((TextView) share.findViewById(R.id.txvName)).getText().toString());
        assertEquals("有效期:" + shown.format(start.getTime()) + " 至 " + shown.format(end.getTime()) + "[限10次]",
                ((TextView) share.findViewById(R.id.txvTime)).getText().toString());
        ImageView code = share.findViewById(R.id.imgCode);
        waitFor(() -> code.getDrawable() != null);
        String[] content = decode(code).split(",");
        // The code's end is the end time cut to the whole minute, in seconds; e.g. 1000000123456
        // ms gives 16666668 minutes, so 1000000080 s.
        assertEquals(end.getTimeInMillis() / 60000 * 60, Long.parseLong(content[1]));
        assertEquals(View.GONE, share.findViewById(R.id.txvOverdue).getVisibility());

        JsonObject pass = null;
        // Finds the new pass on the server by the id the code carries.
        for (JsonElement e : myPasses().getAsJsonArray("list"))
            if (content[0].equals(e.getAsJsonObject().get("uuid").getAsString()))
                pass = e.getAsJsonObject();
        assertNotNull(pass);
        assertEquals("阳光花园", pass.get("authorizedLocation").getAsString());
        // The server keeps the start with zero seconds appended.
        assertEquals(shown.format(start.getTime()) + ":00", pass.get("startTime").getAsString());

        tap(code);
        // Tapping the code shows the enlarged image dialog; dialogView fails the test if it is not
        // shown.
        dialogView(share.getSupportFragmentManager().getFragments(), ImagePreviewFragment.class);
    }

    /** D5: an end before the start, or more than 3 days after it, is refused on the screen; nothing is sent. */
    @Test
    public void passTimesOutOfOrderOrTooLongAreRefused() throws Exception {
        // Logs in without the main screen; this test opens the form directly.
        TestAccounts.logIn(NEIGHBOUR, TestAccounts.PASSWORD);
        // Server-side pass count before the refused submissions.
        int passes = myPasses().get("total").getAsInt();
        AddVisitorActivity add = open(new Intent(RuntimeEnvironment.getApplication(), AddVisitorActivity.class));
        choosePlace(add);
        // Start two hours ahead and end one hour ahead: out of order.
        chooseTime(add, R.id.txvStartTime, minutesFromNow(120));
        chooseTime(add, R.id.txvEndTime, minutesFromNow(60));
        tap(add.findViewById(R.id.txvSubmit));
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());

        // End three days and one minute after the start, just past the limit.
        chooseTime(add, R.id.txvEndTime, minutesFromNow(120 + 3 * 24 * 60 + 1));
        tap(add.findViewById(R.id.txvSubmit));
        assertEquals("授权时间不能超过3天", ShadowToast.getTextOfLatestToast());
        // A pause long enough for a submission, had one gone out, to reach the server before the
        // count is compared.
        pass(500);
        assertFalse(add.isFinishing());
        assertEquals(passes, myPasses().get("total").getAsInt());
    }

    /** D5 rule: the time picker offers no time before now; on a later date every month, day, hour and minute. */
    @Test
    public void timePickerOffersNothingBeforeNow() throws Exception {
        TestAccounts.logIn(NEIGHBOUR, TestAccounts.PASSWORD);
        AddVisitorActivity add = open(new Intent(RuntimeEnvironment.getApplication(), AddVisitorActivity.class));
        // Taken before the picker opens, so its earliest time may lie up to a minute later.
        Calendar now = Calendar.getInstance();
        tap(add.findViewById(R.id.txvStartTime));
        View picker = dialogView(add.getSupportFragmentManager().getFragments(), TimePickerFragment.class);
        NumberPicker year = picker.findViewById(R.id.pickerYear);
        // The year wheel spans this year and the next.
        assertEquals(now.get(Calendar.YEAR), year.getMinValue());
        assertEquals(now.get(Calendar.YEAR) + 1, year.getMaxValue());
        Calendar earliest = Calendar.getInstance();
        // Earliest time the wheels allow; month is 0-based as in Calendar.
        earliest.set(year.getMinValue(), min(picker, R.id.pickerMonth), min(picker, R.id.pickerDay),
                min(picker, R.id.pickerHour), min(picker, R.id.pickerMinute), 0);
        // Within one minute of now, allowing for a minute boundary between reading now and opening
        // the picker.
        assertTrue(Math.abs(earliest.getTimeInMillis() / 60000 - now.getTimeInMillis() / 60000) <= 1);

        // On next year every wheel starts from its lowest value: January, day 1, 00:00.
        turn(year, now.get(Calendar.YEAR) + 1);
        assertEquals(0, min(picker, R.id.pickerMonth));
        assertEquals(1, min(picker, R.id.pickerDay));
        assertEquals(0, min(picker, R.id.pickerHour));
        assertEquals(0, min(picker, R.id.pickerMinute));
        // Back on this year the hour's lower limit returns to the current hour.
        turn(year, now.get(Calendar.YEAR));
        assertEquals(earliest.get(Calendar.HOUR_OF_DAY), min(picker, R.id.pickerHour));
    }

    // --- helpers

    private <T extends Activity> T open(Intent intent) {
        // Builds the activity named by the intent's component and runs it through setup (create,
        // start, resume), then records it for teardown.
        @SuppressWarnings("unchecked")
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) classOf(intent), intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Fails with IllegalStateException when the component's class is not on the classpath.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in, opens the door tab, and waits until the app holds the user's doors. */
    private DoorCodeFragment doorTab(String phone) throws Exception {
        // The door list is fetched from the server directly so the test knows which places the tab
        // must end up holding.
        TestAccounts.logIn(phone, TestAccounts.PASSWORD);
        List<String> places = new ArrayList<>();
        for (JsonElement e : get("/app/door/list").getAsJsonArray())
            places.add(e.getAsJsonObject().get("policyname").getAsString());
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tap(main.findViewById(R.id.nav2));
        // Waits until the screen's cache holds the same place names in the same order; doorPlaces
        // returns null until then, which never matches.
        waitFor(() -> places.equals(doorPlaces(main)));
        // The door tab is added under its class name as tag.
        return (DoorCodeFragment) main.getSupportFragmentManager().findFragmentByTag(DoorCodeFragment.class.getName());
    }

    /** The door places the screen's cache holds, as the door tab reads them. */
    private static List<String> doorPlaces(IFBaseActivity activity) {
        try {
            // The cache is a private field of the base activity, read by reflection.
            Field field = IFBaseActivity.class.getDeclaredField("cacheData");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            HashMap<String, CacheData> caches = (HashMap<String, CacheData>) field.get(activity);
            // Nothing is cached for the doors yet; null keeps doorTab waiting.
            if (caches == null || !caches.containsKey(DoorsData.Key))
                return null;
            ArrayList<ResDoors> doors = caches.get(DoorsData.Key).get(DoorsData.class).getDoors();
            if (doors == null)
                return null;
            List<String> places = new ArrayList<>();
            for (ResDoors door : doors)
                places.add(door.name);
            return places;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BluetoothAdapter adapter() {
        // The adapter Robolectric's shadows switch on and off in the tests.
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** The user has allowed Bluetooth and location. */
    private static void allowBluetooth() {
        // Granted on the application so no permission prompt interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A door lock as the server seeds it, come near the phone. */
    private DoorLock near(String hardwareNum, String hardwareMac, String hardwareKey) {
        // Registered before coming near so closeAll sends it away even if the test fails.
        DoorLock lock = new DoorLock(hardwareNum, hardwareMac, hardwareKey);
        locks.add(lock);
        lock.comeNear();
        return lock;
    }

    /** The content view of the shown dialog fragment of that class among these. */
    private static View dialogView(List<Fragment> fragments, Class<? extends DialogFragment> type) {
        // Pending work runs first so a just-tapped dialog is committed and showing; only a showing
        // dialog of the class counts.
        idle();
        for (Fragment fragment : fragments)
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing())
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The view of the doors screen's tab page (0 my doors, 1 my passes). */
    private static View page(DoorsActivity doors, int position) {
        idle();
        // FragmentPagerAdapter tags its pages as android:switcher, the pager's id and the
        // position.
        return doors.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }

    /** The list row holding this view. */
    private static View row(View view) {
        // Climbs until the parent is the list or a place's expanded child layout, so the result is
        // the row whose buttons the tests tap; a null view stays null.
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && !(view.getParent() instanceof android.widget.LinearLayout && ((View) view.getParent()).getId() == R.id.childLayout))
            view = (View) view.getParent();
        return view;
    }

    private static void choosePlace(AddVisitorActivity add) {
        // Taps until the picker dialog shows, because one tap may come before the form can open
        // it.
        waitFor(() -> {
            tap(add.findViewById(R.id.txvPermission));
            return add.getSupportFragmentManager().findFragmentByTag("dialog") instanceof SinglePickerFragment;
        });
        View picker = dialogView(add.getSupportFragmentManager().getFragments(), SinglePickerFragment.class);
        NumberPicker places = picker.findViewById(R.id.picker);
        // A maximum of 0 means exactly one place; the confirm tap takes it.
        assertEquals(0, places.getMaxValue());
        tap(picker.findViewById(R.id.txvOK));
    }

    /** Turns the time picker the field opens to the minute of the time, and confirms. */
    private static void chooseTime(AddVisitorActivity add, int field, Calendar time) {
        tap(add.findViewById(field));
        View picker = dialogView(add.getSupportFragmentManager().getFragments(), TimePickerFragment.class);
        // Year, month and day are turned before hour and minute because the lower wheels' ranges
        // depend on the wheels above them.
        turn(picker.findViewById(R.id.pickerYear), time.get(Calendar.YEAR));
        turn(picker.findViewById(R.id.pickerMonth), time.get(Calendar.MONTH));
        turn(picker.findViewById(R.id.pickerDay), time.get(Calendar.DAY_OF_MONTH));
        turn(picker.findViewById(R.id.pickerHour), time.get(Calendar.HOUR_OF_DAY));
        turn(picker.findViewById(R.id.pickerMinute), time.get(Calendar.MINUTE));
        tap(picker.findViewById(R.id.txvOK));
    }

    /** The wheel turned by the user to the value (the picker tells its listener, as a scroll does). */
    private static void turn(NumberPicker wheel, int value) {
        try {
            // setValueInternal with notify set calls the change listener as a user's scroll does,
            // which setValue does not.
            Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(wheel, value, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
        // Fails if the wheel did not land on the value, as when it lies outside the wheel's
        // current range.
        assertEquals(value, wheel.getValue());
    }

    private static int min(View picker, int wheel) {
        return ((NumberPicker) picker.findViewById(wheel)).getMinValue();
    }

    private static Calendar minutesFromNow(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        return time;
    }

    /** The text of the QR code the view shows. */
    private static String decode(ImageView view) throws Exception {
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The bitmap is copied into a buffer 16 px larger on every side and filled white, giving
        // the reader a quiet zone; e.g. a 200x200 code goes into 232x232 starting at index
        // 16*232+16 = 3728.
        int margin = 16;
        int width = code.getWidth() + 2 * margin;
        int height = code.getHeight() + 2 * margin;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0xFFFFFFFF);
        code.getPixels(pixels, margin * width + margin, width, 0, 0, code.getWidth(), code.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    /** The end (Unix seconds) of the door code the view shows. */
    private static long end(ImageView view) {
        try {
            // Checked exceptions are wrapped so the call fits in BooleanSupplier lambdas.
            return Long.parseLong(decode(view).split(",")[1]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app work for that long: its door timers run on real time. */
    private static void pass(long millis) {
        // A do-while runs the app at least once, so a zero or negative wait, as the timing test
        // can compute, still idles once.
        long end = System.currentTimeMillis() + millis;
        do {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        idle();
    }

    /** As TestUi.waitFor, for longer waits. */
    private static void waitUpTo(int seconds, BooleanSupplier done) {
        // Polls every 200 ms up to the limit; the last check asserts so a timeout fails the test.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
            pass(200);
        assertTrue("timed out", done.getAsBoolean());
    }

    private static int opens() throws Exception {
        // Counts the opens the backend has recorded in its doorOpens log.
        return JsonParser.parseString(StubBackend.log("doorOpens")).getAsJsonArray().size();
    }

    private static JsonObject lastOpen() throws Exception {
        com.google.gson.JsonArray all = JsonParser.parseString(StubBackend.log("doorOpens")).getAsJsonArray();
        // The most recent recorded open.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** The logged-in user's visitor passes as the server holds them. */
    private static JsonObject myPasses() throws Exception {
        return get("/app/door/auth/list?pageSize=100&pageIndex=1").getAsJsonObject();
    }

    /** A call to the server as the logged-in user; its data. */
    private static JsonElement get(String path) throws Exception {
        // Sent with the token the app saved at login, so the server answers as the logged-in user.
        HttpURLConnection c = (HttpURLConnection) new URL("https://user-api.example" + path).openConnection();
        c.setRequestProperty("Authorization", SettingSharePreference.getInstance().getToken());
        try (InputStream in = c.getInputStream()) {
            // Returns the data member of the server's JSON response.
            return JsonParser.parseString(new String(stub.server.StubServer.readAll(in), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("data");
        }
    }
}
