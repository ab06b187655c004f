/*
 * Gson data holder for paging a main-page list with all-lowercase keys. userType is sent as
 * "tagid".
 */
package cn.net.evvotor.bcapp.contract.req;

import com.google.gson.annotations.SerializedName;

public class ReqMainPageInfoV2 {
    @SerializedName("showtype")
    public int showType;
    @SerializedName("acttype")
    public int itemType;
    @SerializedName("tagid")
    public String userType;
    @SerializedName("pagesize")
    public int pageSize;
    @SerializedName("pageindex")
    public int pageIndex;
}
