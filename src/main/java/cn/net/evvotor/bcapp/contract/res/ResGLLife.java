/*
 * Deserialized life-service entry. imgUrl is read from "HomeUrl", and the other fields map from
 * their capitalised keys.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResGLLife {
    @SerializedName("Id")
    public String id;
    @SerializedName("Title")
    public String title;
    @SerializedName("HomeUrl")
    public String imgUrl;
    @SerializedName("DetailUrl")
    public String detailUrl;
    @SerializedName("Tel")
    public String tel;
    @SerializedName("TelTitle")
    public String telTitle;
    @SerializedName("ClickTitle")
    public String clickTitle;
}
