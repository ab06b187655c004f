/*
 * Holds the user's car list under the single key "Cars". setCars stores a list directly, add fills
 * the entry from JSON, and getCars reads it back.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.util.Log;

import cn.net.evvotor.bcapp.contract.res.ResUserCars;
import cn.net.evvotor.iframework.ui.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class UserCar extends JsonData {
    public static final String Key = UserCar.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }

    public ArrayList<ResUserCars> getCars() {
        // Gives null when no "Cars" entry exists.
        Object o = data.get("Cars");
        if (o != null) {
            try {
                return (ArrayList<ResUserCars>) o;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setCars(ArrayList<ResUserCars> Cars) {
        addValue("Cars", Cars);
    }

    @Override
    public void add(String json) {
        try {
            // Expects a JSON object with a "Cars" array, which Gson reads into TempData's field of
            // the same name.
            TempData temp = new Gson().fromJson(json, new TypeToken<TempData>() {
            }.getType());
            // Replaces the whole entry. When the JSON has no "Cars" field, temp.Cars is null and
            // null is stored.
            data.put("Cars", temp.Cars);
        } catch (JsonSyntaxException ex) {
            Log.d("iframework", ex.toString());
        }
    }

    public class TempData {
        public ArrayList<ResUserCars> Cars;
    }
}
