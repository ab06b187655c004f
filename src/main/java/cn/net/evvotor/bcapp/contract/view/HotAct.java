/*
 * Keeps a list of ResMainPageInfo entries under the key hot. add parses a JSON object with a hot
 * array into the store, setHots writes through addValue, and getHots reads the same key back.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.util.Log;

import cn.net.evvotor.bcapp.contract.res.ResMainPageInfo;
import cn.net.evvotor.iframework.ui.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class HotAct extends JsonData {

    public static final String Key = HotAct.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }

    public class TempData {

        public ArrayList<ResMainPageInfo> hot;
    }


    /**
     * Returns null if no hot list has been stored.
     */
    public ArrayList<ResMainPageInfo> getHots() {

        Object l = data.get("hot");

        if (l != null) {
            try {
                ArrayList<ResMainPageInfo> info = (ArrayList<ResMainPageInfo>) l;
                return info;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;


    }

    public void setHots(ArrayList<ResMainPageInfo> hots) {
        addValue("hot", hots);
    }

    /**
     * A JsonSyntaxException is only logged, so the stored hot list is left as it was.
     */
    @Override
    public void add(String json) {
        try {    //校验json格式
            Gson gson = new Gson();
            TempData hot = gson.fromJson(json, new TypeToken<TempData>(){}.getType());

            data.put("hot", hot.hot);
        } catch (JsonSyntaxException e) {
            Log.d("iframework", e.toString());
        }
    }
}
