/*
 * Holds the user's company list under the single key "MyCompany". setMyCompany stores a list
 * directly, and add fills the entry from JSON. getMyCompany reads it back, and hasApply scans it.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.util.Log;

import cn.net.evvotor.bcapp.contract.res.ResMyCompany;
import cn.net.evvotor.iframework.ui.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class UserCompany extends JsonData {
    public static final String Key = UserCompany.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }

    public ArrayList<ResMyCompany> getMyCompany() {
        // Gives null when no "MyCompany" entry exists.
        Object o = data.get("MyCompany");
        if (o != null) {
            try {
                return (ArrayList<ResMyCompany>) o;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns true on the first non-null item whose own hasApply is true. A missing list, an empty
     * list or a list of only nulls gives false; for example, [null, x] with x.hasApply() true
     * gives true.
     */
    public boolean hasApply() {
        ArrayList<ResMyCompany> array = getMyCompany();
        if (array != null) {
            for (ResMyCompany item : array) {
                if (item != null && item.hasApply()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setMyCompany(ArrayList<ResMyCompany> MyCompany) {
        addValue("MyCompany", MyCompany);
    }


    @Override
    public void add(String json) {
        try {
            // Expects a JSON object with a "MyCompany" array, which Gson reads into TempData.
            TempData temp = new Gson().fromJson(json, new TypeToken<TempData>() {
            }.getType());
            // Overwrites the entry; JSON without that field stores null, and hasApply then returns
            // false.
            data.put("MyCompany", temp.MyCompany);
        } catch (JsonSyntaxException ex) {
            Log.d("iframework", ex.toString());
        }
    }

    public class TempData {
        public ArrayList<ResMyCompany> MyCompany;
    }
}
