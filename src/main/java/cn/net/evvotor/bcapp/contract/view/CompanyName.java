/*
 * Caches a list of company names under the key companies. add parses JSON that carries a companies
 * array and stores it, setCompanyNames writes through addValue, and getCompanyNames reads the same
 * key back.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.util.Log;

import cn.net.evvotor.bcapp.contract.res.ResCompanyName;
import cn.net.evvotor.iframework.ui.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CompanyName extends JsonData {

    public static final String Key = CompanyName.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }

    public class TempData {

        public ArrayList<ResCompanyName> companies;
    }

    /**
     * Returns null when no list is stored, so callers must check before iterating.
     */
    public ArrayList<ResCompanyName> getCompanyNames() {

        Object c = data.get("companies");

        if (c != null) {
            try {
                ArrayList<ResCompanyName> companies = (ArrayList<ResCompanyName>) c;
                return companies;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return null;
    }

    public void setCompanyNames(ArrayList<ResCompanyName> companies) {
        addValue("companies", companies);
    }

    /**
     * Malformed JSON is logged and ignored, so the earlier companies list remains.
     */
    @Override
    public void add(String json) {
        try {    //校验json格式
            Gson gson = new Gson();
            TempData cn = gson.fromJson(json, new TypeToken<TempData>(){}.getType());

            data.put("companies", cn.companies);
        } catch (JsonSyntaxException e) {
            Log.d("iframework", e.toString());
        }
    }
}
