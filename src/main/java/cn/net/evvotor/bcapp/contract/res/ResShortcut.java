/*
 * One navigation item from JSON with capitalised keys: its position type, file key, image URLs for
 * the normal and selected states, title, link and login status.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResShortcut {
   //0顶部，1底部，2底部背景
    @SerializedName("ItemType")
    public int itemType;
    /**
     * FileId arrives in the field named key; NavIconData reads itemType to split the items into
     * lists.
     */
    @SerializedName("FileId")
    public String key;
    @SerializedName("Url")
    public String url;
    @SerializedName("Title")
    public String title;
    @SerializedName("LinkUrl")
    public String linkUrl;
    @SerializedName("LoginStatus")
    public String loginStatus;
    @SerializedName("UrlSelected")
    public String urlSelected;
}
