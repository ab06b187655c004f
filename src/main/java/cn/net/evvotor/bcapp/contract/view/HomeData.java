/*
 * Holds the home page banner list under the key ad. add fills it from a JSON object with an ad
 * array, and setAd and getAd write and read the same key.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.util.Log;

import cn.net.evvotor.bcapp.contract.res.ResBanner;
import cn.net.evvotor.iframework.ui.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class HomeData extends JsonData {

    public static final String Key = HomeData.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }

    public class TempData {
        public ArrayList<ResBanner> ad;
    }

    public void setAd(ArrayList<ResBanner> ad) {
        addValue("ad", ad);
    }

    /**
     * Returns null when nothing is stored under ad; otherwise it casts the stored object straight
     * to a banner list.
     */
    public ArrayList<ResBanner> getAd() {
        Object object = data.get("ad");
        ArrayList<ResBanner> ads = null;
        if (object != null) {
            ads = (ArrayList<ResBanner>) object;
        }
        return ads;
    }

    /**
     * On malformed JSON it logs and keeps the previous ad entry.
     */
    @Override
    public void add(String json) {
        try {    //校验json格式
            Gson gson = new Gson();
            TempData d = gson.fromJson(json, new TypeToken<TempData>(){}.getType());

            data.put("ad", d.ad);
        } catch (JsonSyntaxException e) {
            Log.d("iframework", e.toString());
        }
    }
}
