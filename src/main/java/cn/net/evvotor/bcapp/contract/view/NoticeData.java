/*
 * Keeps a list of ResMainPageInfo notices under the key notice. add fills it from a JSON object
 * with a notice array, setNotice writes through addValue, and getNotice reads it back.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.util.Log;

import cn.net.evvotor.bcapp.contract.res.ResMainPageInfo;
import cn.net.evvotor.iframework.ui.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class NoticeData extends JsonData {

    public static final String Key = NoticeData.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }

    public class TempData {

        public ArrayList<ResMainPageInfo> notice;
    }

    /**
     * Returns null when no notice list is stored, so callers must check before use.
     */
    public ArrayList<ResMainPageInfo> getNotice() {

        Object l = data.get("notice");

        if (l != null) {
            try {
                ArrayList<ResMainPageInfo> notice = (ArrayList<ResMainPageInfo>) l;
                return notice;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return null;
    }

    public void setNotice(ArrayList<ResMainPageInfo> notice) {
        addValue("notice", notice);
    }

    /**
     * On malformed JSON the exception is logged and the old notice list is kept.
     */
    @Override
    public void add(String json) {
        try {    //校验json格式
            Gson gson = new Gson();
            TempData l = gson.fromJson(json, new TypeToken<TempData>(){}.getType());

            data.put("notice", l.notice);
        } catch (JsonSyntaxException e) {
            Log.d("iframework", e.toString());
        }
    }
}
