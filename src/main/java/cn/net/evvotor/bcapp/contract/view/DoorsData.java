/*
 * Holds door groups and a list of shortcut ids in the JsonData store under Doors and Shortcut. add
 * fills both from one JSON object, and the setters write each one through addValue.
 * getShortcutDoors joins the two: it keeps only the door items whose Id is in the shortcut list,
 * grouped under copies of their parent doors.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.util.Log;

import cn.net.evvotor.bcapp.contract.res.ResDoorItem;
import cn.net.evvotor.bcapp.contract.res.ResDoors;
import cn.net.evvotor.iframework.ui.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class DoorsData extends JsonData {

    public static final String Key = DoorsData.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }

    /**
     * Shape of the JSON that add reads: a Doors array and a Shortcut array of id strings.
     */
    public class TempData {

        public ArrayList<ResDoors> Doors;
        public ArrayList<String> Shortcut;
    }

    /**
     * Returns null when no door list has been stored.
     */
    public ArrayList<ResDoors> getDoors() {

        Object d = data.get("Doors");

        if (d != null) {
            try {
                ArrayList<ResDoors> doors = (ArrayList<ResDoors>) d;
                return doors;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return null;
    }

    public void setDoors(ArrayList<ResDoors> doors) {
        addValue("Doors", doors);
    }

    /**
     * Unlike getDoors, this never returns null: a missing entry becomes an empty list.
     */
    public ArrayList<String> getShortcut() {
        Object d = data.get("Shortcut");
        ArrayList<String> shortcuts = null;

        if (d != null) {
            try {
                shortcuts = (ArrayList<String>) d;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (shortcuts == null) {
            shortcuts = new ArrayList<>();
        }
        return shortcuts;
    }

    public void setShortcut(ArrayList<String> shortcuts) {
        addValue("Shortcut", shortcuts);
    }

    /**
     * Walks each door's child items and keeps those whose Id is in the shortcut list. A parent
     * copy with the same Id and name is made only on its first match, so doors with no shortcut
     * items are left out and the stored doors stay unchanged. Example: shortcuts [a, c] and door X
     * with items a, b, c give one X copy holding a and c. With no doors or no shortcuts the result
     * is empty.
     */
    public ArrayList<ResDoors> getShortcutDoors() {
        ArrayList<ResDoors> doors = getDoors();
        ArrayList<String> shortcuts = getShortcut();
        ArrayList<ResDoors> shortcutDoors = new ArrayList<ResDoors>();

        if (doors != null && shortcuts != null && shortcuts.size() > 0) {

            for (ResDoors door : doors) {

                if (door != null && door.child != null) {
                    ResDoors d = null;
                    for (ResDoorItem item : door.child) {
                        if (shortcuts.contains(item.Id)) {

                            // Creates the parent copy on first use and adds it to the result at
                            // once, so later items of the same door go into the same copy.
                            if (d == null) {
                                d = new ResDoors();
                                d.Id = door.Id;
                                d.name = door.name;
                                d.child = new ArrayList<ResDoorItem>();
                                shortcutDoors.add(d);
                            }
                            d.child.add(item);
                        }
                    }
                }
            }
        }

        return shortcutDoors;
    }

    /**
     * Replaces both entries from one parse; on malformed JSON it only writes a log line.
     */
    @Override
    public void add(String json) {
        try {    //校验json格式
            Gson gson = new Gson();
            TempData d = gson.fromJson(json, new TypeToken<TempData>(){}.getType());

            data.put("Doors", d.Doors);
            data.put("Shortcut", d.Shortcut);
        } catch (JsonSyntaxException e) {
            Log.d("iframework", e.toString());
        }
    }
}
