/*
 * Stores navigation items under NavIcons and splits them by itemType into top icons, bottom icons
 * and a bottom background. add parses a JSON object with a NavIcons array into the store, and
 * setNavIcons writes through addValue. Each split reads the list back through getNavIcons.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.util.Log;

import cn.net.evvotor.bcapp.contract.res.ResShortcut;
import cn.net.evvotor.iframework.ui.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class NavIconData extends JsonData {

    public static final String Key = NavIconData.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }

    public class TempData {

        public ArrayList<ResShortcut> NavIcons;
    }

    public void setNavIcons(ArrayList<ResShortcut> navIcons) {
        addValue("NavIcons", navIcons);
    }

    /**
     * Returns null when no list is stored.
     */
    public ArrayList<ResShortcut> getNavIcons() {

        Object n = data.get("NavIcons");

        if (n != null) {
            try {
                ArrayList<ResShortcut> navIcons = (ArrayList<ResShortcut>) n;
                return navIcons;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return null;
    }

    /**
     * Collects the items whose itemType equals type, skipping nulls; returns an empty list, not
     * null, when nothing is stored.
     */
    private ArrayList<ResShortcut> getSubList(int type) {
        ArrayList<ResShortcut> list = new ArrayList<>();
        ArrayList<ResShortcut> iconList = getNavIcons();

        if (iconList != null) {
            for (ResShortcut icon : iconList) {
                if (icon != null && icon.itemType == type) {
                    list.add(icon);
                }
            }
        }

        return list;
    }

    public ArrayList<ResShortcut> getBottomNavIcon() {
        return getSubList(1);
    }

    public ArrayList<ResShortcut> getTopNavIcon() {
        return getSubList(0);
    }

    /**
     * Only the first type-2 item is used: items typed 0, 2, 2 return the first type-2 one, and a
     * list with none gives null.
     */
    public ResShortcut getBottomBg() {
        ArrayList<ResShortcut> dataList = getSubList(2);
        if (dataList.size() > 0) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * Malformed JSON is logged and the previous NavIcons entry is kept.
     */
    @Override
    public void add(String json) {
        try {    //校验json格式
            Gson gson = new Gson();
            TempData n = gson.fromJson(json, new TypeToken<TempData>(){}.getType());

            data.put("NavIcons", n.NavIcons);
        } catch (JsonSyntaxException e) {
            Log.d("iframework", e.toString());
        }
    }
}
