/*
 * Deserialized building listing. Only tel is renamed, from "Tel"; the other capitalised fields
 * match their JSON keys by name.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResBuildingItem {
    public String Id;
    public String Title;
    public String Address;
    public String Price;
    /**
     * A JSON array of strings.
     */
    public List<String> OpenType;
    public String ImageUrl;
    public String Description;
    public String DetailUrl;

    @SerializedName("Tel")
    public String tel;
    public String CreateTime;
}
