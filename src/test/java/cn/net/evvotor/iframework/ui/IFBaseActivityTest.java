/*
 * Robolectric checks on IFBaseActivity using FrameworkTestActivity with no cache keys. The first
 * test applies a skin by name and checks that the manager reports it. The second test sets an
 * adjustResize soft-input mode with a state flag before the screen is created, then checks how the
 * content view is sized.
 */
package cn.net.evvotor.iframework.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IFBaseActivityTest {

    /** A new skin name is applied without the screen failing. */
    @Test
    public void applySkin() {
        FrameworkTestActivity.keys = null;
        FrameworkTestActivity activity = Robolectric.buildActivity(FrameworkTestActivity.class).setup().get();
        // Applying the skin posts work to the main looper, so the looper is idled before the
        // check.
        activity.applySkin("");
        shadowOf(getMainLooper()).idle();
        // The skin manager reports as current the name that was just applied.
        assertEquals("", activity.getSkinManager().getCurrentSkin());
    }

    /** adjustResize with a state flag still sizes the content to the visible frame. */
    @Test
    public void adjustResizeWithStateFlag() {
        FrameworkTestActivity.keys = null;
        ActivityController<FrameworkTestActivity> controller = Robolectric.buildActivity(FrameworkTestActivity.class);
        // The mode is set on the window before setup, so creation and the first layout see it.
        controller.get().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        FrameworkTestActivity activity = controller.setup().get();
        shadowOf(getMainLooper()).idle();
        View content = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // A height other than MATCH_PARENT shows the content was given an explicit size instead of
        // being left to fill the window.
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);
    }
}
