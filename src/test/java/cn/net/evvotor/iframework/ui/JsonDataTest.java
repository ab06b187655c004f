/*
 * Checks the merge and read rules of JsonData through FrameworkTestActivity's Data subclass. add
 * merges a JSON string into the object, and addTo merges the object over a string. Typed reads
 * return the default for a value of another type, and keyIn tests membership in an array.
 */
package cn.net.evvotor.iframework.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonDataTest {

    @Test
    public void mergeRules() {
        FrameworkTestActivity.Data data = new FrameworkTestActivity.Data();
        data.add("{\"a\":\"1\",\"b\":\"2\"}");
        // A later add overwrites b with "3" and leaves a as it was.
        data.add("{\"b\":\"3\"}");
        assertEquals("3", data.getStringValue("b", null));
        // malformed text is ignored
        data.add("{not json");
        assertEquals("1", data.getStringValue("a", null));
        // addTo: this object's values win over the string's
        String merged = data.addTo("{\"b\":\"0\",\"c\":\"9\"}");
        assertTrue(merged.contains("\"b\":\"3\"") && merged.contains("\"c\":\"9\"") && merged.contains("\"a\":\"1\""));
        // When the string is malformed, addTo returns this object's own JSON unchanged.
        assertEquals(data.toJson(), data.addTo("{oops"));
        // typed reads fall back to the default for other types
        data.add("{\"n\":5,\"t\":true}");
        // n holds a number, so reading it as a string returns the default "d".
        assertEquals("d", data.getStringValue("n", "d"));
        assertTrue(data.getBoolValue("t", false));
        // a holds the string "1", which is not read as a boolean, so the default false comes back.
        assertFalse(data.getBoolValue("a", false));
        assertTrue(JsonData.keyIn("a", new String[]{"b", "a"}));
        // An empty array contains no key.
        assertFalse(JsonData.keyIn("a", new String[0]));
    }
}
