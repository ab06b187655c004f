/*
 * Keeps the banner list under the key advert in the JsonData store and hands out slices of it by
 * bannerType. add parses a JSON object with an advert array into that store, and setAds writes a
 * list through addValue. Every getter reads back through getAds, so the filtered lists reflect
 * whatever was stored last. The getters give null or an empty list when nothing has been stored.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.util.Log;

import cn.net.evvotor.bcapp.contract.res.ResBanner;
import cn.net.evvotor.iframework.ui.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AdvertData extends JsonData {

    /**
     * The simple class name, which getKey returns.
     */
    public static final String Key = AdvertData.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }

    public class TempData {

        public ArrayList<ResBanner> advert;
    }

    /**
     * Returns the stored list, or null when nothing is stored under advert.
     */
    public ArrayList<ResBanner> getAds() {
        Object adObject = data.get("advert");

        if (adObject != null) {
            try {
                ArrayList<ResBanner> adList = (ArrayList<ResBanner>) adObject;
                return adList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Builds a new list of the banners whose bannerType equals type, skipping null entries; with
     * no stored list it returns an empty list, never null.
     */
    private ArrayList<ResBanner> getSubList(String type) {
        ArrayList<ResBanner> list = new ArrayList<>();
        ArrayList<ResBanner> adslist = getAds();
        if (adslist != null) {
            for (ResBanner ad : adslist) {

                if (ad != null && type.equals(ad.bannerType)) {
                    list.add(ad);

                }
            }
        }

        return list;
    }

    /**
     * Takes the first banner of type "3", or null if there is none; with types 3, 4, 3 stored it
     * returns the first of the two type-3 entries.
     */
    public ResBanner getSplashAd() {
        ArrayList<ResBanner> list = getSubList("3");

        if (list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    public ArrayList<ResBanner> getHomeAd() {
        return getSubList("4");
    }

    public ArrayList<ResBanner> getActAd() {
        return getSubList("1");
    }

    public ArrayList<ResBanner> getPropertyAd() {
        return getSubList("5");
    }

    public ArrayList<ResBanner> getDoorAd() {
        return getSubList("2");
    }

    public void setAds(ArrayList<ResBanner> ads) {
        addValue("advert", ads);
    }

    /**
     * Parses into TempData and replaces the advert entry; on malformed JSON it only logs, so the
     * previous data stays in place.
     */
    @Override
    public void add(String json) {
        try {    //校验json格式
            Gson gson = new Gson();
            TempData ad = gson.fromJson(json, new TypeToken<TempData>(){}.getType());

            data.put("advert", ad.advert);
        } catch (JsonSyntaxException e) {
            Log.d("iframework", e.toString());
        }
    }
}
