/*
 * Stores the user's points as a string under the key "Points", and getPoints hands def to
 * getStringValue as the fallback.
 */
package cn.net.evvotor.bcapp.contract.view;

import cn.net.evvotor.iframework.ui.JsonData;

public class UserPoints extends JsonData {
    public static final String Key = UserPoints.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }

    public String getPoints(String def) {
        return getStringValue("Points", def);
    }

    public void setPoints(String Points) {
        addValue("Points", Points);
    }
}
