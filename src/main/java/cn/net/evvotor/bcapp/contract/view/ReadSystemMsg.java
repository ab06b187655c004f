/*
 * Tracks which system messages the user has read, using the map inherited from JsonData. The key
 * "SystemMessage" holds the list of current message ids, and each id marked as read is stored as
 * its own key in the same map. hasUnReadMsg compares the two, and add merges a JSON object into
 * the map.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.util.Log;

import cn.net.evvotor.iframework.ui.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class ReadSystemMsg extends JsonData {
    public static final String Key = ReadSystemMsg.class.getSimpleName();

    public String getKey() {
        return Key;
    }

    /**
     * Returns true as soon as one listed id has no key of its own. For the list ["a","b"] with
     * only "a" marked, "b" makes the result true. A missing entry, a non-list entry or an empty
     * list gives false.
     */
    public boolean hasUnReadMsg() {
        boolean rtn = false;
        Object o = data.get("SystemMessage");
        if (o != null && o instanceof ArrayList) {
            try {
                // An element that is not a String throws ClassCastException here. The catch leaves
                // the result false, because a true result would already have broken out of the
                // loop.
                for (String id : (ArrayList<String>) o) {
                    if (!data.containsKey(id)) {
                        rtn = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        return rtn;
    }

    public void setSystemMessage(ArrayList<String> SystemMessage) {
        addValue("SystemMessage", SystemMessage);
    }

    /**
     * Only the presence of the key matters; the stored true is never read back.
     */
    public void addReadMsg(String id) {
        addValue(id, true);
    }

    public boolean isRead(String id) {
        return data.containsKey(id);
    }

    @Override
    public void add(String json) {
        try {
            @SuppressWarnings("serial")
            HashMap<String, Object> temp = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            // Merges rather than replaces, so keys in the JSON overwrite same-named entries and
            // all other keys stay. Gson reads a JSON array into an ArrayList, which is what
            // hasUnReadMsg's instanceof check expects.
            data.putAll(temp);
        } catch (JsonSyntaxException ex) {
            Log.d("iframework", ex.toString());
        }
    }
}
