/*
 * Deserialized banner. Each field maps from a capitalised JSON key, for example imageUrl from
 * "ImageUrl" and bannerType from "BannerType".
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResBanner {
    @SerializedName("Id")
    public String id;
    @SerializedName("Title")
    public String title;
    @SerializedName("Url")
    public String url;
    @SerializedName("ImageUrl")
    public String imageUrl;
    /**
     * Kept as a string, and no value of it is interpreted in this class.
     */
    @SerializedName("BannerType")
    public String bannerType;
    @SerializedName("ClickTitle")
    public String clickTitle;
    @SerializedName("Tel")
    public String tel;
    @SerializedName("TelTitle")
    public String telTitle;

}
