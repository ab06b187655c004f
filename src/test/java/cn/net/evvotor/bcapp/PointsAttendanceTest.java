package cn.net.evvotor.bcapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.net.evvotor.bcapp.ui.activities.MyAttendanceActivity;
import cn.net.evvotor.bcapp.ui.activities.MyPointsActivity;
import cn.net.evvotor.bcapp.ui.activities.SignActivity;
import cn.net.evvotor.iframework.widgets.IFCalendarView;

import static cn.net.evvotor.bcapp.TestUi.started;
import static cn.net.evvotor.bcapp.TestUi.tap;
import static cn.net.evvotor.bcapp.TestUi.waitFor;
import static cn.net.evvotor.bcapp.TestUi.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Points (P1) and attendance (P2). */
@RunWith(RobolectricTestRunner.class)
public class PointsAttendanceTest {
    /** 王五: 21 seeded point records, 90 in all. */
    static final String PAGED_RESIDENT = "13800000003";
    /** The tints of drawable/calendar_remind_bg and calendar_remind_red_bg; NONE: no tint. */
    static final int GREEN = 0xFF2EB85C, RED = 0xFFE53935, NONE = 0;

    @BeforeClass
    public static void server() throws Exception {
        StubBackend.start();
    }

    /** P1: the sign screen shows the total; its link opens the total and the history, 20 a page. */
    @Test
    public void signShowsTheTotalAndOpensTheHistory() {
        TestAccounts.logIn(PAGED_RESIDENT, TestAccounts.PASSWORD);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitFor(() -> "90".equals(((TextView) sign.findViewById(R.id.myScore)).getText().toString()));

        tap(sign.findViewById(R.id.lookScore));
        Intent intent = started(sign, MyPointsActivity.class);
        MyPointsActivity points = Robolectric.buildActivity(MyPointsActivity.class, intent).setup().get();
        RecyclerView rows = points.findViewById(R.id.iflistview_recyclerView);
        waitFor(() -> "90".equals(((TextView) points.findViewById(R.id.txvPoints)).getText().toString())
                && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);
        // newest first, with its label, signed amount and date
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("意见反馈", ((TextView) first.findViewById(R.id.txvName)).getText().toString());
        assertEquals("+10", ((TextView) first.findViewById(R.id.txvPoints)).getText().toString());
        assertEquals("2026/11/21", ((TextView) first.findViewById(R.id.txvTime)).getText().toString());
        assertNotNull(withText(rows, "-30"));

        // scrolling to the end of the full first page loads the second
        rows.smoothScrollToPosition(19);
        // the 21st row is a record, not the loading footer
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            rows.scrollToPosition(20);
            TestUi.idle();
            View row = rows.getLayoutManager().findViewByPosition(20);
            return row != null && row.findViewById(R.id.txvName) != null;
        });
        View last = rows.getLayoutManager().findViewByPosition(20);
        assertEquals("每日签到", ((TextView) last.findViewById(R.id.txvName)).getText().toString());
        assertEquals("2026/11/01", ((TextView) last.findViewById(R.id.txvTime)).getText().toString());
    }

    /** P2: the calendar is tinted by each day's punches; a day lists its punches, a day without none. */
    @Test
    public void attendanceCalendarAndADaysPunches() {
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        MyAttendanceActivity attendance = Robolectric.buildActivity(MyAttendanceActivity.class).setup().get();
        IFCalendarView calendar = attendance.findViewById(R.id.daySelect);
        RecyclerView list = attendance.findViewById(R.id.listView);
        TestUi.idle();

        // to November 2026, where 张三's punches are
        Calendar today = Calendar.getInstance();
        int months = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH) - (2026 * 12 + 10);
        for (int i = 0; i < Math.abs(months); i++)
            touch(calendar, months > 0 ? 10 : calendar.getWidth() - 10, 10);
        waitFor(() -> colorOf(calendar, 2026, 10, 2) == GREEN);
        assertEquals(RED, colorOf(calendar, 2026, 10, 3));
        assertEquals(GREEN, colorOf(calendar, 2026, 10, 4));
        assertEquals(NONE, colorOf(calendar, 2026, 10, 10));

        tapDay(calendar, 2026, 10, 2);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        TestUi.idle();
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("08:55", ((TextView) first.findViewById(R.id.txvTime)).getText().toString());
        assertEquals("A座大堂门禁", ((TextView) first.findViewById(R.id.txvName)).getText().toString());
        assertEquals("刷脸开门", ((TextView) first.findViewById(R.id.txvType)).getText().toString());
        assertNotNull(withText(list, "远程开门"));

        tapDay(calendar, 2026, 10, 10);
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        // the next month loads its own days
        touch(calendar, calendar.getWidth() - 10, 10);
        waitFor(() -> colorOf(calendar, 2026, 11, 1) == GREEN);
        assertEquals(NONE, colorOf(calendar, 2026, 11, 2));
    }

    /** Month lengths, leap years, the month buttons and the other months' days, which can't be picked. */
    @Test
    public void calendarMonthRules() {
        assertEquals(31, IFCalendarView.getDays(2026, 0));
        assertEquals(28, IFCalendarView.getDays(2026, 1));
        assertEquals(29, IFCalendarView.getDays(2024, 1));
        assertEquals(28, IFCalendarView.getDays(1900, 1));
        assertEquals(29, IFCalendarView.getDays(2000, 1));
        assertEquals(30, IFCalendarView.getDays(2026, 10));
        assertEquals(31, IFCalendarView.getDays(2026, 11));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IFCalendarView calendar = new IFCalendarView(activity);
        activity.setContentView(calendar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 900));
        List<Calendar> picked = new ArrayList<>();
        calendar.setDateSelectChanged(new IFCalendarView.IDateSelectChanged() {
            @Override
            public void onDateChanged(Calendar selectedDay) {
                picked.add((Calendar) selectedDay.clone());
            }

            @Override
            public Drawable getDateBg(Calendar day) {
                return null;
            }
        });
        TestUi.idle();
        // today, when the listener is set
        assertEquals(1, picked.size());

        Calendar shown = Calendar.getInstance();
        int year = shown.get(Calendar.YEAR), month = shown.get(Calendar.MONTH);
        int last = IFCalendarView.getDays(year, month);
        tapDay(calendar, year, month, last);
        assertPicked(picked, year, month, last);

        // the next month keeps the day, or its last day when it is shorter
        touch(calendar, calendar.getWidth() - 10, 10);
        shown.set(year, month, 1);
        shown.add(Calendar.MONTH, 1);
        int nextYear = shown.get(Calendar.YEAR), next = shown.get(Calendar.MONTH);
        assertPicked(picked, nextYear, next, Math.min(last, IFCalendarView.getDays(nextYear, next)));

        // a day of the month before, in the first row, or of the month after, in the last one: nothing picked
        int size = picked.size();
        shown.set(nextYear, next, 1);
        int blanks = shown.get(Calendar.DAY_OF_WEEK) - 1;
        int rows = blanks + IFCalendarView.getDays(nextYear, next) > 35 ? 6 : 5;
        touchCell(calendar, rows, blanks > 0 ? 0 : rows * 7 - 1);
        assertEquals(size, picked.size());
    }

    private static void assertPicked(List<Calendar> picked, int year, int month, int day) {
        Calendar c = picked.get(picked.size() - 1);
        assertEquals(year + "-" + month + "-" + day,
                c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH));
    }

    /** A finger put down on the calendar at (x, y). */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        TestUi.idle();
    }

    /** The cell's index (from 0 at the top left, Sunday first) in the month the calendar shows. */
    private static int cellOf(int year, int month, int day) {
        Calendar first = Calendar.getInstance();
        first.set(year, month, 1);
        return first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
    }

    private static int rowsOf(int year, int month) {
        return cellOf(year, month, IFCalendarView.getDays(year, month)) + 1 > 35 ? 6 : 5;
    }

    /** A point in the cell left of its number, under the header (44dp) and the week names (32dp). */
    private static float[] pointOf(View calendar, int rows, int cell) {
        float top = 76 * calendar.getResources().getDisplayMetrics().density;
        float width = calendar.getWidth() / 7f;
        float height = (calendar.getHeight() - top) / rows;
        return new float[]{(cell % 7 + 0.2f) * width, top + (cell / 7 + 0.5f) * height};
    }

    private static void touchCell(View calendar, int rows, int cell) {
        float[] p = pointOf(calendar, rows, cell);
        touch(calendar, p[0], p[1]);
    }

    private static void tapDay(View calendar, int year, int month, int day) {
        touchCell(calendar, rowsOf(year, month), cellOf(year, month, day));
    }

    /** The tint the calendar draws behind the day (graphics here draw no pixels, so the ovals are caught). */
    private static int colorOf(View calendar, int year, int month, int day) {
        float[] p = pointOf(calendar, rowsOf(year, month), cellOf(year, month, day));
        int[] color = {NONE};
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawOval(RectF oval, Paint paint) {
                if (oval.contains(p[0], p[1]))
                    color[0] = paint.getColor();
            }
        });
        return color[0];
    }
}
