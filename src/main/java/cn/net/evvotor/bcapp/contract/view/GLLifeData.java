/*
 * Stores a list of ResGLLife entries under glLife. add parses a JSON object with a glLife array,
 * setGlLife writes through addValue, and getGLLife reads the key back, giving null when nothing is
 * stored.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.util.Log;

import cn.net.evvotor.bcapp.contract.res.ResGLLife;
import cn.net.evvotor.iframework.ui.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GLLifeData extends JsonData {

    public static final String Key = GLLifeData.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }

    public class TempData {

        public ArrayList<ResGLLife> glLife;
    }

    public ArrayList<ResGLLife> getGLLife() {

        Object l = data.get("glLife");

        if (l != null) {
            try {
                ArrayList<ResGLLife> glLife = (ArrayList<ResGLLife>) l;
                return glLife;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void setGlLife(ArrayList<ResGLLife> glLife) {
        addValue("glLife", glLife);
    }

    /**
     * Malformed JSON is logged and skipped, keeping the old list; a parsed object without glLife
     * puts null under the key.
     */
    @Override
    public void add(String json) {
        try {    //校验json格式
            Gson gson = new Gson();
            TempData l = gson.fromJson(json, new TypeToken<TempData>(){}.getType());

            data.put("glLife", l.glLife);
        } catch (JsonSyntaxException e) {
            Log.d("iframework", e.toString());
        }
    }
}
