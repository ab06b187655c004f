package cn.net.evvotor.iframework.ui;

/**
 * The stored JSON text of one cache key. Each get parses it anew, so every caller has its own object.
 */
public class CacheData {
    private String json;

    public CacheData(String json) {
        this.json = json;
    }

    /**
     * Fills a new clazz through its own add(String), so subclasses that parse typed lists do so here.
     * @return the object, filled even from "{}"; null only when clazz cannot be created
     */
    public <T extends JsonData> T get(Class<T> clazz) {
        try {
            T data = clazz.newInstance();
            data.add(json);
            return data;
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }
}
