/*
 * Gson data holder for adding a house member. userType is a boxed Integer, so default Gson leaves
 * it out of the JSON when it is null.
 */
package cn.net.evvotor.bcapp.contract.req;

import com.google.gson.annotations.SerializedName;

public class ReqAddHouseMember {
    @SerializedName("houseUuid")
    public String houseId;
    @SerializedName("tel")
    public String phone;
    @SerializedName("name")
    public String userName;
    public Integer userType;
}
