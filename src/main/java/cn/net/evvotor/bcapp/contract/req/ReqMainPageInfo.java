/*
 * Gson data holder for paging a main-page list. Only itemType is renamed, to "acttype".
 */
package cn.net.evvotor.bcapp.contract.req;

import com.google.gson.annotations.SerializedName;

public class ReqMainPageInfo {
    public int showType;
    @SerializedName("acttype")
    public int itemType;
    public String userType;
    public int pageIndex;
    public int pageSize;
}
