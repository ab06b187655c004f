package cn.net.evvotor.iframework.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A bare screen on the framework's base: it listens on the keys it is given and records what reaches it.
 */
public class FrameworkTestActivity extends IFAsyncActivity {
    public static String[] keys;
    public final Map<String, CacheData> caches = new LinkedHashMap<>();
    public final List<ViewData> updates = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return 0;
    }

    @Override
    protected String[] connectCache() {
        return keys;
    }

    @Override
    public void onCacheToView(String key, CacheData value) {
        super.onCacheToView(key, value);
        caches.put(key, value);
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        updates.add(data);
    }

    @Override
    public void initData() {
    }

    public void dispatch(JsonData data, boolean overwrite) {
        dispatchCache(data, overwrite);
    }

    /** A JsonData stored under a key the test names. */
    public static class Data extends JsonData {
        public static String key = "test";

        @Override
        public String getKey() {
            return key;
        }
    }
}
