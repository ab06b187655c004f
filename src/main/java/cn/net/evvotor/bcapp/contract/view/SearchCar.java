/*
 * Keeps a set of car strings as the keys of the inherited map, each with an empty-string value, so
 * adding the same car twice leaves one entry.
 */
package cn.net.evvotor.bcapp.contract.view;

import cn.net.evvotor.iframework.ui.JsonData;

import java.util.ArrayList;

public class SearchCar extends JsonData {
    public static final String Key = SearchCar.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }


    public ArrayList<String> getCars() {
        // Returns a new list, so changing it leaves the stored keys untouched.
        return new ArrayList<>(data.keySet());
    }

    public void removeCar(String car) {
        data.remove(car);
    }

    public void addCar(String car) {
        data.put(car, "");
    }

}
