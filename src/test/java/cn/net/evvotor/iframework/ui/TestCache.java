package cn.net.evvotor.iframework.ui;

/** Replaces a cache entry the way the app's screens write it, for tests that need the app in a given state. */
public class TestCache {
    public static void replace(JsonData data) {
        AsyncCache.getInstance().put(data, true);
    }
}
