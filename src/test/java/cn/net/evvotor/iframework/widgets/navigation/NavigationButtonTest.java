/*
 * Checks, under Robolectric, that NavigationButtons sharing a navGroup value act as one set with a
 * single checked button, and that a listener registered for the group can refuse a change in
 * onPreChanged. Three buttons go into a LinearLayout: two in group "g" and one in "h". The "g"
 * listener records each callback in order, and the test checks that sequence and the checked
 * states after an accepted first check, a refused click and an accepted switch.
 */
package cn.net.evvotor.iframework.widgets.navigation;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavigationButtonTest {

    /**
     * Sets navGroup through a Robolectric attribute set, so group membership comes from the layout
     * attribute as it would on inflation.
     */
    private static NavigationButton button(Activity activity, LinearLayout bar, String group) {
        NavigationButton button = new NavigationButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(cn.net.evvotor.iframework.R.attr.navGroup, group).build());
        bar.addView(button);
        return button;
    }

    @Test
    public void oneCheckedPerGroupAndARefusedChangeKeepsTheOld() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout bar = new LinearLayout(activity);
        activity.setContentView(bar);
        NavigationButton home = button(activity, bar, "g");
        NavigationButton me = button(activity, bar, "g");
        NavigationButton other = button(activity, bar, "h");
        // Only me needs login, so only me can be refused.
        me.setNeedLogin(true);
        List<String> calls = new ArrayList<>();
        // One-element array: the anonymous listener can only capture effectively final locals, but
        // the test must flip this flag later.
        boolean[] loggedIn = {false};
        NavigationButton.setGroupNavigationChangedListener("g", new INavigationChanged() {
            @Override
            public boolean onPreChanged(NavigationButton newSeat) {
                calls.add("pre");
                // Returning false refuses the change while the flag is false.
                return !newSeat.isNeedLogin() || loggedIn[0];
            }

            @Override
            public void onChanged(NavigationButton oldSeat, NavigationButton newSeat) {
                calls.add("changed " + (oldSeat == null ? "null" : oldSeat == home ? "home" : "me"));
            }

            @Override
            public void onChangedAfter(NavigationButton oldSeat, NavigationButton newSeat) {
                calls.add("after");
            }
        });

        // Nothing in "g" is checked yet, so onChanged gets a null old seat.
        home.setChecked(true);
        assertEquals("[pre, changed null, after]", calls.toString());
        // other is in group "h", so checking it must leave home checked.
        other.setChecked(true);
        assertTrue(home.getChecked());

        calls.clear();
        // onPreChanged refuses, so onChanged and onChangedAfter never run and the old selection
        // stays.
        me.performClick();
        assertEquals("[pre]", calls.toString());
        assertTrue(home.getChecked());
        assertFalse(me.getChecked());

        calls.clear();
        loggedIn[0] = true;
        // Now accepted: home is the old seat and is unchecked, while other in "h" is untouched.
        me.performClick();
        assertEquals("[pre, changed home, after]", calls.toString());
        assertFalse(home.getChecked());
        assertTrue(me.getChecked());
        assertTrue(other.getChecked());
    }
}
