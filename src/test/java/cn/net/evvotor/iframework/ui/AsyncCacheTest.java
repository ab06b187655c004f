/*
 * Robolectric tests of the async cache, seen through FrameworkTestActivity. The static Data.key
 * picks the key that data is written under, and FrameworkTestActivity.keys picks the keys a new
 * screen connects to; both must be set before the activity is built. dispatch writes data by merge
 * or by overwrite, each delivery lands in the activity's caches map, and waitFor polls the main
 * looper until the expected delivery arrives.
 */
package cn.net.evvotor.iframework.ui;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AsyncCacheTest {

    /**
     * Polls for up to 5 s, sleeping 10 ms and idling the main looper each round so posted
     * deliveries run; IFAsyncActivityTest uses it too.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last check uses the condition's final value, so a pass at the deadline still counts
        // and a miss fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Wraps a JSON string in a Data so it is stored under the current Data.key.
     */
    private static FrameworkTestActivity.Data data(String json) {
        FrameworkTestActivity.Data d = new FrameworkTestActivity.Data();
        d.add(json);
        return d;
    }

    @Test
    public void putMergesOrOverwritesAndReachesListeners() throws Exception {
        // A key from nanoTime is new each run, so nothing stored earlier under it can appear.
        FrameworkTestActivity.Data.key = "put-" + System.nanoTime();
        String key = FrameworkTestActivity.Data.key;
        FrameworkTestActivity.keys = new String[]{key};
        FrameworkTestActivity activity = Robolectric.buildActivity(FrameworkTestActivity.class).setup().get();
        // A newly connected key with nothing stored is delivered as an empty object, "{}".
        waitFor(() -> activity.caches.containsKey(key));
        assertEquals("{}", activity.caches.get(key).get(FrameworkTestActivity.Data.class).toJson());

        // Clearing the map makes the next containsKey wait for a fresh delivery instead of seeing
        // the old one.
        activity.caches.clear();
        // false merges into what is stored; here the store is empty, so a=1 and b=2 are simply
        // added.
        activity.dispatch(data("{\"a\":\"1\",\"b\":\"2\"}"), false);
        waitFor(() -> activity.caches.containsKey(key));
        FrameworkTestActivity.Data first = activity.caches.get(key).get(FrameworkTestActivity.Data.class);
        assertEquals("1", first.getStringValue("a", null));

        activity.caches.clear();
        // The merge updates b to 3 and keeps a=1 from the first write.
        activity.dispatch(data("{\"b\":\"3\"}"), false);
        waitFor(() -> activity.caches.containsKey(key));
        FrameworkTestActivity.Data merged = activity.caches.get(key).get(FrameworkTestActivity.Data.class);
        assertEquals("1", merged.getStringValue("a", null));
        assertEquals("3", merged.getStringValue("b", null));
        // each get parses anew: a change to one copy does not reach the next
        merged.removeValue("a");
        assertEquals("1", activity.caches.get(key).get(FrameworkTestActivity.Data.class).getStringValue("a", null));

        activity.caches.clear();
        // true replaces the stored object, so a is gone and only c=4 remains.
        activity.dispatch(data("{\"c\":\"4\"}"), true);
        waitFor(() -> activity.caches.containsKey(key));
        FrameworkTestActivity.Data replaced = activity.caches.get(key).get(FrameworkTestActivity.Data.class);
        assertNull(replaced.getStringValue("a", null));
        assertEquals("4", replaced.getStringValue("c", null));
    }

    @Test
    public void connectDeliversStoredKeysAndEmptyOnesForTheRest() throws Exception {
        // Two fresh keys: one is written before the reader connects, the other is never written.
        String stored = "stored-" + System.nanoTime();
        String empty = "empty-" + System.nanoTime();
        FrameworkTestActivity.Data.key = stored;
        FrameworkTestActivity.keys = new String[]{stored};
        FrameworkTestActivity writer = Robolectric.buildActivity(FrameworkTestActivity.class).setup().get();
        writer.dispatch(data("{\"name\":\"x\"}"), false);
        // The first delivery on connect can be the empty object, so the writer waits until the
        // name field is present, meaning the write reached the store.
        waitFor(() -> writer.caches.containsKey(stored) && writer.caches.get(stored).get(FrameworkTestActivity.Data.class).getStringValue("name", null) != null);

        FrameworkTestActivity.keys = new String[]{stored, empty};
        // The reader connects after the write, so it must get the stored value and not only later
        // updates.
        FrameworkTestActivity reader = Robolectric.buildActivity(FrameworkTestActivity.class).setup().get();
        waitFor(() -> reader.caches.size() == 2);
        assertEquals("x", reader.caches.get(stored).get(FrameworkTestActivity.Data.class).getStringValue("name", null));
        // A key that was never written still arrives, as a non-null empty object rather than null.
        FrameworkTestActivity.Data none = reader.caches.get(empty).get(FrameworkTestActivity.Data.class);
        assertNotNull(none);
        assertEquals("{}", none.toJson());
    }
}
