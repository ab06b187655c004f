/*
 * Gson data holder for an add-company-member request, with fields renamed to the server's keys:
 * for example, realName is sent as "name" and permissionIds as the "strategy" list.
 */
package cn.net.evvotor.bcapp.contract.req;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReqAddCompanyMember {
    @SerializedName("openCompanyUuid")
    public String companyId;
    @SerializedName("houseUuid")
    public String houseId;
    @SerializedName("deptId")
    public String departmentId;
    @SerializedName("tel")
    public String phoneNumber;
    @SerializedName("name")
    public String realName;
    @SerializedName("strategy")
    public ArrayList<String> permissionIds;
    /**
     * This field has no annotation, so it is written under the key userType, and it is always sent
     * because a primitive int cannot be null.
     */
    public int userType;
}
