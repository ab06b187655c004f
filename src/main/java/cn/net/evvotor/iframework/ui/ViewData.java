/*
 * Holds an int key plus one payload (a Boolean, String, Integer, JsonData or Object), chosen by
 * which constructor is called; the other payload fields stay null. Each getter returns its own
 * field when it is set and the caller's default otherwise, so reading a kind other than the one
 * stored yields the default.
 */
package cn.net.evvotor.iframework.ui;

public class ViewData {

    private int key = -1;

    private Boolean boolData = null;

    private String strData = null;

    private Integer intData = null;

    private JsonData json = null;

    private Object obj = null;

    public ViewData(int key, JsonData json) {
        this.key = key;
        this.json = json;
    }

    public ViewData(int key, Boolean boolData) {
        this.key = key;
        this.boolData = boolData;
    }

    public ViewData(int key, Integer intData) {
        this.key = key;
        this.intData = intData;
    }

    /**
     * Overload resolution goes by static type, so a Boolean, Integer, String or JsonData typed as
     * Object lands here, and getBool, getInt, getString and get then return their defaults.
     */
    public ViewData(int key, Object obj) {
        this.key = key;
        this.obj = obj;
    }

    public ViewData(int key, String strData) {
        this.key = key;
        this.strData = strData;
    }

    public boolean getBool(boolean defaultValue) {
        return boolData != null ? boolData : defaultValue;
    }

    public int getInt(int defaultValue) {
        return intData != null ? intData : defaultValue;
    }

    /**
     * The cast to T is unchecked and erased, so a mismatched T fails where the caller uses the
     * result, not here.
     */
    public <T> T getObj(T defaultValue) {
        return obj != null ? (T)obj : defaultValue;
    }

    public String getString(String defaultValue) {
        return strData != null ? strData : defaultValue;
    }

    public <T extends JsonData> T get(T defaultValue) {
        return json != null ? (T)json : defaultValue;
    }

    public int getKey() {
        return key;
    }

}
