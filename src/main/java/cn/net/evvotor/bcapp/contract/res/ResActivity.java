/*
 * Deserialized activity, Serializable so it can be passed through Java serialization. Its comments
 * come from the JSON key "List".
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResActivity implements Serializable {
    public String Id;
    public String Title;
    public String Address;
    public String BannerUrl;
    public String StartDate;
    public String EndDate;
    /**
     * Status, IsJoin and LimitUser are primitive ints, so they read as 0 when the JSON omits them.
     */
    public int Status;
    public String JoinEndDate;
    public String ContentURL;
    public int IsJoin;
    public int LimitUser;

    @SerializedName("List")
    public ArrayList<ResComment> comments;
}
