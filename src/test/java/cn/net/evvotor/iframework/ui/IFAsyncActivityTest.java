/*
 * Robolectric test of IFAsyncActivity's keyed work, using FrameworkTestActivity with no cache
 * keys. It runs work with doWaitWork and doLastWork under a key, and next(key, value) is what
 * answers that key. The answer is delivered to onUpdateView, which records it in the activity's
 * updates list, and the key is freed for new work.
 */
package cn.net.evvotor.iframework.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IFAsyncActivityTest {

    @Test
    public void keyedWork() throws Exception {
        FrameworkTestActivity.keys = null;
        FrameworkTestActivity activity = Robolectric.buildActivity(FrameworkTestActivity.class).setup().get();
        // The work runs apart from the test thread, which waits on latches, so a copy-on-write
        // list is used to collect names from it.
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch first = new CountDownLatch(1);

        // doWaitWork: a second call while the key is pending is dropped
        assertTrue(activity.doWaitWork(7, () -> { ran.add("wait1"); first.countDown(); }));
        assertFalse(activity.doWaitWork(7, () -> ran.add("wait2")));
        assertTrue(first.await(5, TimeUnit.SECONDS));
        // Answering key 7 delivers "done" as a view update and frees the key.
        activity.next(7, "done");
        AsyncCacheTest.waitFor(() -> activity.updates.size() == 1);
        assertEquals("done", activity.updates.get(0).getString(null));
        // once answered, the key takes work again
        CountDownLatch again = new CountDownLatch(1);
        assertTrue(activity.doWaitWork(7, () -> { ran.add("wait3"); again.countDown(); }));
        assertTrue(again.await(5, TimeUnit.SECONDS));
        // wait2 appears nowhere, because it was called while key 7 was pending.
        assertEquals("[wait1, wait3]", ran.toString());

        // doLastWork: of the calls made while pending, only the last runs after the answer
        ran.clear();
        // Only last1 and last3 count down. If last2 ran in place of last3, the latch would stay at
        // 1 and waitFor would time out.
        CountDownLatch last = new CountDownLatch(2);
        assertTrue(activity.doLastWork(8, () -> { ran.add("last1"); last.countDown(); }));
        assertFalse(activity.doLastWork(8, () -> ran.add("last2")));
        assertFalse(activity.doLastWork(8, () -> { ran.add("last3"); last.countDown(); }));
        // The answer frees key 8, so the last call made while it was pending, last3, runs next.
        activity.next(8, 1);
        AsyncCacheTest.waitFor(() -> last.getCount() == 0);
        assertEquals("[last1, last3]", ran.toString());
    }
}
