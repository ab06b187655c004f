/*
 * Holds the user's house list under the single key "MyHouse". setMyHouse stores a list directly,
 * add fills the entry from JSON, and getMyHouse reads it back.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.util.Log;

import cn.net.evvotor.bcapp.contract.res.ResMyHouse;
import cn.net.evvotor.iframework.ui.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class UserHouse extends JsonData {

    public static final String Key = UserHouse.class.getSimpleName();

    public String getKey() {
        return Key;
    }

    public ArrayList<ResMyHouse> getMyHouse() {
        // Gives null when no "MyHouse" entry exists.
        Object o = data.get("MyHouse");
        if (o != null) {
            try {
                return (ArrayList<ResMyHouse>) o;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setMyHouse(ArrayList<ResMyHouse> MyHouse) {
        addValue("MyHouse", MyHouse);
    }


    @Override
    public void add(String json) {
        try {
            // Expects a JSON object with a "MyHouse" array, which Gson reads into TempData.
            TempData temp = new Gson().fromJson(json, new TypeToken<TempData>() {
            }.getType());
            // Replaces the whole entry; a JSON object without "MyHouse" stores null.
            data.put("MyHouse", temp.MyHouse);
        } catch (JsonSyntaxException ex) {
            Log.d("iframework", ex.toString());
        }
    }

    public class TempData {
        public ArrayList<ResMyHouse> MyHouse;
    }
}
