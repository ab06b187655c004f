/*
 * Deserialized main-page item, Serializable for Java serialization. Each field is read from a
 * capitalised JSON key, while Address and JoinMsg match by their own names.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResMainPageInfo implements Serializable {

    @SerializedName("Id")
    public String id;
    @SerializedName("Title")
    public String title;
    @SerializedName("Content")
    public String content;
    @SerializedName("CreateTime")
    public String createTime;
    /**
     * IsUp, IsJoin, LimitUser and Status are kept as strings here, whereas ResActivity reads
     * IsJoin, LimitUser and Status as ints.
     */
    @SerializedName("IsUp")
    public String isUp;
    @SerializedName("HomeUrl")
    public String homeUrl;
    @SerializedName("DetailUrl")
    public String detailUrl;
    @SerializedName("BannerUrl")
    public String bannerUrl;
    @SerializedName("ListUrl")
    public String listUrl;
    @SerializedName("StartDate")
    public String startDate;
    @SerializedName("EndDate")
    public String endDate;
    @SerializedName("IsJoin")
    public String isJoin;
    @SerializedName("LimitUser")
    public String limitUser;
    @SerializedName("Status")
    public String status;
    public String Address;
    @SerializedName("JoinEndDate")
    public String joinEndDate;
    public String JoinMsg;
}
