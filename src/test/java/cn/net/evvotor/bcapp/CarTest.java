/*
 * Drives the car and plate screens under Robolectric against StubBackend, which is started once
 * for the class, acting through taps and the plate input's popup keypads as a person would. Every
 * test except the input-rules one logs in first, with either a fresh account or the seeded
 * resident. Results are checked three ways: toasts, the views on screen, and the server's own
 * plate list read through WebAPI with the stored login token. enter, key, grid and latestPopup
 * work together: tapping the prefix or body field opens a popup, grid() takes the latest one and
 * demands that it is showing, and key() clicks the named item and idles so the panel's next state
 * is ready.
 */
package cn.net.evvotor.bcapp;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResUserCars;
import cn.net.evvotor.bcapp.ui.activities.AddCarActivity;
import cn.net.evvotor.bcapp.ui.activities.CarListActivity;
import cn.net.evvotor.bcapp.ui.activities.MyCarsActivity;
import cn.net.evvotor.bcapp.ui.activities.SearchCarActivity;
import cn.net.evvotor.bcapp.widgets.NumberPlateInput;
import cn.net.evvotor.iframework.config.SettingSharePreference;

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
public class CarTest {

    @BeforeClass
    public static void server() throws Exception {
        StubBackend.start();
    }

    /** C1: a new resident adds a plate (after an incomplete one is refused), sees it on return and deletes it. */
    @Test
    public void addAndDeleteAPlate() throws Exception {
        TestAccounts.logIn(TestAccounts.newAccount(TestAccounts.PASSWORD), TestAccounts.PASSWORD);
        // The controller is kept so the list can be paused and resumed later, which makes it load
        // its plates again after the add screen closes.
        ActivityController<CarListActivity> controller = Robolectric.buildActivity(CarListActivity.class).setup();
        CarListActivity list = controller.get();
        RecyclerView rows = list.findViewById(R.id.listView);
        // A new account has no plates, so the list starts empty.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);

        tap(list.findViewById(R.id.imgAdd));
        // The add screen is built from the intent the list actually started, not from a fresh one.
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, started(list, AddCarActivity.class)).setup().get();
        NumberPlateInput input = add.findViewById(R.id.plateInput);
        // A body of four characters makes the plate incomplete, so the tap below is refused before
        // anything is sent.
        enter(input, "沪", "A", "1234");
        // Clearing the recorded toasts makes the next assertion see only the toast from this tap.
        ShadowToast.reset();
        tap(input.findViewById(R.id.imgOp));
        assertEquals("请输入完整的车牌号", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Nothing reached the server: its list for this account is still empty.
        assertEquals(0, serverPlates().size());

        // Reopens the body keypad and adds a fifth character, giving a complete plate of two
        // prefix characters and five body characters.
        tap(input.findViewById(R.id.edtInput));
        key("5");
        tap(input.findViewById(R.id.imgOp));
        // The add screen finishes itself once the server has accepted the plate.
        waitFor(add::isFinishing);
        assertEquals(Arrays.asList("沪A12345"), serverPlates());

        // Pausing and resuming stands for returning to the list, which then fetches its plates
        // again.
        controller.pause().resume();
        // Waits for the reloaded row; the long press then goes to the text's parent, the row
        // itself, and opens a popup menu of row actions.
        waitFor(() -> withText(rows, "沪A12345") != null);
        ((View) withText(rows, "沪A12345").getParent()).performLongClick();
        idle();
        ListView menu = (ListView) latestPopup().getContentView();
        assertNotNull(withText(menu, "删除"));
        // Position 0 is taken as the delete entry checked above; the row and the server's plate
        // both disappear.
        menu.performItemClick(null, 0, 0);
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, serverPlates().size());
    }

    /** C2: 张三's parked cars with their fees; a searched plate joins the history, an incomplete one does not; clear. */
    @Test
    public void parkingFeesAndPlateSearch() throws Exception {
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        // before and after bracket the moment the screen computed its fees, giving assertFeeShown
        // its two candidate values.
        long before = System.currentTimeMillis();
        MyCarsActivity cars = Robolectric.buildActivity(MyCarsActivity.class).setup().get();
        View root = cars.getWindow().getDecorView();
        waitFor(() -> withText(root, "沪AD12345") != null && withText(root, "沪A12345") != null);
        long after = System.currentTimeMillis();
        assertEquals(View.GONE, cars.findViewById(R.id.no_prompt).getVisibility());
        // Each plate has its own car park, entry time, hourly rate in cents, free minutes and paid
        // amount; assertFeeShown recomputes the shown fee from them.
        assertFeeShown(root, "沪A12345", "绿地中心地下停车场", "2026-12-17 08:00:00", 500, 15, 0, before, after);
        assertFeeShown(root, "沪AD12345", "社区东门停车场", "2026-12-16 19:20:00", 300, 30, 300, before, after);
        // bound, but not in a car park: no row
        assertNull(withText(root, "苏E6789K"));

        // the search row closes the list, below the screen
        RecyclerView list = cars.findViewById(R.id.iflistview_recyclerView);
        // The search row is bound only once it is scrolled into view, because RecyclerView creates
        // views just for the positions on screen.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        tap(withText(root, "查询车牌"));
        SearchCarActivity search = Robolectric.buildActivity(SearchCarActivity.class, started(cars, SearchCarActivity.class)).setup().get();
        GridView history = search.findViewById(R.id.gridView);
        NumberPlateInput input = search.findViewById(R.id.plateInput);
        enter(input, "浙", "B", "8888");
        ShadowToast.reset();
        tap(input.findViewById(R.id.imgOp));
        assertEquals("请输入完整的车牌号", ShadowToast.getTextOfLatestToast());
        idle();
        // An incomplete plate must not be stored in the search history.
        assertFalse(historyOf(history).contains("浙B8888"));

        tap(input.findViewById(R.id.edtInput));
        key("8");
        tap(input.findViewById(R.id.imgOp));
        waitFor(() -> historyOf(history).contains("浙B88888"));
        // Searching the same complete plate again must leave the history count unchanged, so
        // duplicates are not added.
        int count = history.getAdapter().getCount();
        tap(input.findViewById(R.id.imgOp));
        idle();
        assertEquals(count, history.getAdapter().getCount());

        // Clearing the history empties the grid.
        tap(search.findViewById(R.id.txvClearHistory));
        waitFor(() -> history.getAdapter().getCount() == 0);
    }

    /** A resident with no car sees the prompt to bind one, which opens the add screen. */
    @Test
    public void noCarShowsTheBindPrompt() throws Exception {
        TestAccounts.logIn(TestAccounts.newAccount(TestAccounts.PASSWORD), TestAccounts.PASSWORD);
        MyCarsActivity cars = Robolectric.buildActivity(MyCarsActivity.class).setup().get();
        waitFor(() -> cars.findViewById(R.id.no_prompt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cars.findViewById(R.id.imgCarBg).getVisibility());
        tap(cars.findViewById(R.id.txvBindCar));
        started(cars, AddCarActivity.class);
    }

    /** The server refuses a plate the resident has already and a six-character body that is no new-energy plate. */
    @Test
    public void addCarRefusesADuplicateAndAMalformedPlate() {
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        NumberPlateInput input = add.findViewById(R.id.plateInput);
        // The resident already has this plate, so the server refuses it with the already-bound
        // toast.
        enter(input, "沪", "A", "12345");
        ShadowToast.reset();
        tap(input.findViewById(R.id.imgOp));
        waitFor(() -> "该车辆已绑定".equals(ShadowToast.getTextOfLatestToast()));

        // Resets the input so the second plate is not appended to the first.
        input.clearInput();
        // Six body characters pass the local length check, so this refusal comes from the server's
        // format rule.
        enter(input, "沪", "A", "123456");
        tap(input.findViewById(R.id.imgOp));
        waitFor(() -> "车牌号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // Both refusals left the resident's three plates as they were.
        assertEquals(3, serverPlates().size());
    }

    /**
     * NumberPlateInput: the province panel turns into the letters and closes; the keypad has no I or O,
     * "←" takes one back, six characters close it; a plate needs both prefix characters and a body of 5
     * (or 6, new energy); the dot goes after the prefix.
     */
    @Test
    public void numberPlateInputRules() {
        // No login: the input's rules are checked on their own.
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        NumberPlateInput input = add.findViewById(R.id.plateInput);
        TextView body = input.findViewById(R.id.edtInput);
        tap(input.findViewById(R.id.lnlPosition));
        // The province panel offers 31 keys; picking one switches the same popup to the 26
        // letters.
        assertEquals(31, grid().getCount());
        key("粤");
        assertEquals(26, grid().getCount());

        tap(body);
        List<String> keys = names(grid());
        assertFalse(keys.contains("I") || keys.contains("O"));
        // The back key sits at index 6 of the body keypad; pressed on an empty body it changes
        // nothing, as the final D1234 shows.
        assertEquals("←", keys.get(6));
        key("←");
        for (String k : "D1233".split(""))
            key(k);
        key("←");
        key("4");
        assertEquals("D1234", body.getText().toString());
        // Only the province was picked before the body was opened, so the prefix has one character
        // and getNumberPlate returns null.
        assertNull("a prefix of one character is no plate", input.getNumberPlate());
        // The popup is captured before the sixth character, because that key closes it.
        PopupWindow keypad = latestPopup();
        key("5");
        assertFalse("six characters close the keypad", keypad.isShowing());

        tap(input.findViewById(R.id.lnlPosition));
        key("粤");
        key("B");
        // Picking the letter closes the panel and completes the two-character prefix.
        assertFalse(latestPopup().isShowing());
        assertEquals("粤B", ((TextView) input.findViewById(R.id.txvPosition)).getText().toString());
        assertEquals("粤BD12345", input.getNumberPlate());
        // The static overload inserts a middle dot after the two-character prefix, so 粤BD12345
        // becomes 粤B·D12345.
        assertEquals("粤B·D12345", NumberPlateInput.getNumberPlate(input.getNumberPlate()));

        tap(body);
        key("←");
        // Removing one character leaves a five-character body, which is still a plate; removing
        // one more leaves four, which is not.
        assertEquals("粤BD1234", input.getNumberPlate());
        assertEquals("粤B·D1234", NumberPlateInput.getNumberPlate(input.getNumberPlate()));
        key("←");
        assertNull("a body of four is no plate", input.getNumberPlate());
    }

    /** The shown fee: free within the park's free minutes, else its rate for each hour begun, less what was paid. */
    private static void assertFeeShown(View root, String plate, String park, String inTime, int rate, int free, int paid,
                                       long before, long after) throws Exception {
        // Climbs from the plate's text view to the first ancestor holding a price view, which is
        // the plate's row.
        View row = withText(root, plate);
        while (row.findViewById(R.id.txvPrice) == null)
            row = (View) row.getParent();
        assertEquals(park, ((TextView) row.findViewById(R.id.txvPosition)).getText().toString());
        assertEquals(inTime, ((TextView) row.findViewById(R.id.txvTime)).getText().toString());
        String price = ((TextView) row.findViewById(R.id.txvPrice)).getText().toString();
        // The entry time is parsed in the default time zone, using the same pattern the row shows.
        long in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(inTime).getTime();
        List<String> expected = new ArrayList<>();
        // The screen computed the fee at some moment between before and after, so the texts for
        // both ends are accepted; they differ only when a minute boundary falls between them.
        for (long now : new long[]{before, after}) {
            long minutes = Math.max(0, (now - in) / 60000);
            // Worked example: rate 300, 30 free minutes, 300 paid and 90 minutes parked give
            // (90+59)/60 = 2 hours begun, so 600 cents, less 300 paid leaves 300, shown as 3.0; at
            // 30 minutes or fewer the charge is 0.
            long charge = minutes <= free ? 0 : (minutes + 59) / 60 * rate;
            // Cents become units with one decimal, and a payment above the charge shows 0.0 rather
            // than a negative amount.
            expected.add(String.format("%.1f", Math.max(0, charge - paid) / (float) 100));
        }
        assertTrue(price + " not in " + expected, expected.contains(price));
    }

    /** Picks the provinces, the letter and the body on the input's popups, as a person would. */
    private static void enter(NumberPlateInput input, String province, String letter, String body) {
        // The province and the letter come from the same popup, which switches panels after the
        // first key.
        tap(input.findViewById(R.id.lnlPosition));
        key(province);
        key(letter);
        tap(input.findViewById(R.id.edtInput));
        // split("") yields one string per character, and each is pressed in order.
        for (String k : body.split(""))
            key(k);
    }

    /** Taps the key with this name on the plate input's open popup. */
    private static void key(String name) {
        GridView grid = grid();
        // Keys are found by their shown name, so a name missing from the current panel fails the
        // test instead of clicking elsewhere.
        int position = names(grid).indexOf(name);
        assertTrue(name + " not on the panel", position >= 0);
        grid.performItemClick(null, position, position);
        // Idles so the click's effects, such as a panel switch or the popup closing, have happened
        // before the next key.
        idle();
    }

    private static GridView grid() {
        // The application's latest popup may already be dismissed, so it must be showing to count
        // as the live panel.
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.gridView);
    }

    private static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup;
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // Each panel item is a map whose name entry is the key's label.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((Map<?, ?>) grid.getAdapter().getItem(i)).get("name").toString());
        return names;
    }

    private static List<String> historyOf(GridView grid) {
        List<String> plates = new ArrayList<>();
        // History items are compared by their string form.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            plates.add(grid.getAdapter().getItem(i).toString());
        return plates;
    }

    /** The plates the server now holds for the logged-in resident. */
    private static List<String> serverPlates() {
        List<String> plates = new ArrayList<>();
        // Reads the server directly with the token the login stored, independent of what any
        // screen has cached.
        for (ResUserCars car : WebAPI.getUserCars(SettingSharePreference.getInstance().getToken()).data)
            plates.add(car.PlateNo);
        return plates;
    }
}
