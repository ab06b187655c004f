/*
 * Robolectric checks on SkinManager and on FileUtils.copyAssetsToCache. The first test applies a
 * colour attribute to a TextView through a SkinViewItem and expects opaque white, not the earlier
 * black. The second test expects a failed asset copy to return "" and to leave no cache file, even
 * on a second try.
 */
package cn.net.evvotor.iframework.skin;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.net.evvotor.iframework.utils.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    /** A skin's opaque white is applied like any other colour. */
    @Test
    public void whiteIsAColour() {
        SkinManager manager = SkinManager.getInstance();
        // The skin is loaded first because item.apply below resolves colours through this manager.
        assertTrue(manager.loadSkin(""));
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        // Starting from black means a skipped apply would leave the text black and fail the check.
        text.setTextColor(Color.BLACK);
        SkinViewAttr attr = new SkinViewAttr();
        attr.attrName = "textColor";
        attr.valueType = "color";
        // This framework colour is expected to resolve to opaque white, which is what the
        // assertion checks.
        attr.valueIdName = "primary_text_default_material_dark";
        SkinViewItem item = new SkinViewItem("TextView");
        item.attrs.add(attr);
        item.apply(text, manager);
        // Color.WHITE is 0xFFFFFFFF, which is -1 as a Java int, so the apply has to set it like
        // any other colour value.
        assertEquals(Color.WHITE, text.getCurrentTextColor());
    }

    /** A copy that fails leaves no file behind to be taken for the skin next time. */
    @Test
    public void failedCopyLeavesNoFile() {
        // The asset does not exist, so the copy fails and returns "".
        assertEquals("", FileUtils.copyAssetsToCache(RuntimeEnvironment.getApplication(), "no.skin"));
        // No partial file may remain in the cache directory under the asset's name.
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "no.skin").exists());
        // The second call also fails, because no file left behind by the first is taken as a
        // finished copy.
        assertEquals("", FileUtils.copyAssetsToCache(RuntimeEnvironment.getApplication(), "no.skin"));
    }
}
