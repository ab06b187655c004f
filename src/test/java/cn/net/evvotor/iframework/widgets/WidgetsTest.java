/*
 * Robolectric layout checks on two widgets. HorseLamp is built with an item factory, slid by
 * letting timed looper work run, and then given a new count. FlowGroupView wraps fixed-size
 * children into rows within 200 px. Both tests measure and lay out the widget directly and read
 * the children's positions.
 */
package cn.net.evvotor.iframework.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /** After a slide, a new count shows its first item in view, not above it. */
    @Test
    public void horseLampNewCountAfterASlide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorseLamp lamp = new HorseLamp(activity);
        // The factory reuses convertView when one is given, and labels each view with its
        // position.
        lamp.setItemView((convertView, position) -> {
            TextView text = convertView != null ? (TextView) convertView : new TextView(activity);
            text.setText("item " + position);
            return text;
        });
        activity.setContentView(lamp, new ViewGroup.LayoutParams(200, 100));
        lamp.setCount(2);
        // Idling three seconds and then one more lets the lamp's timed work run, so a slide has
        // happened before the count changes.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll is called directly to push the scroll forward, since nothing draws in this
        // test.
        lamp.computeScroll();

        lamp.setCount(3);
        lamp.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        lamp.layout(0, 0, 200, 100);
        // A top of 0 means the new count's first item is laid out in view, not left at the slid
        // offset.
        assertEquals(0, lamp.getChildAt(0).getTop());
    }

    /** A taller child later in a row makes the row taller; the next row starts below it. */
    @Test
    public void flowGroupRowsTakeTheirTallestChild() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowGroupView flow = new FlowGroupView(activity);
        // In 200 px, a and b fill the first row (100 + 100 = 200). Its height is max(50, 80) = 80,
        // so c (150 wide) wraps to a row at top 80, left 0. The total height is 80 + 40 = 120.
        View a = child(flow, 100, 50), b = child(flow, 100, 80), c = child(flow, 150, 40);
        // A height spec of 0 is UNSPECIFIED with size 0, so the measured height comes only from
        // the rows.
        flow.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0);
        flow.layout(0, 0, 200, flow.getMeasuredHeight());
        assertEquals(120, flow.getMeasuredHeight());
        assertEquals(0, a.getTop());
        assertEquals(0, b.getTop());
        assertEquals(100, b.getLeft());
        assertEquals(80, c.getTop());
        assertEquals(0, c.getLeft());
    }

    /**
     * Adds a plain view with fixed layout params, so the widget measures the child at exactly that
     * size.
     */
    private static View child(ViewGroup parent, int width, int height) {
        View view = new View(parent.getContext());
        parent.addView(view, new ViewGroup.LayoutParams(width, height));
        return view;
    }
}
