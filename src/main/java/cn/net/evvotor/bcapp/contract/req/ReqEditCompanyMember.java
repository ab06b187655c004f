/*
 * Gson data holder for editing a company member's department and permission list.
 */
package cn.net.evvotor.bcapp.contract.req;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReqEditCompanyMember {
    @SerializedName("openCompanyUuid")
    public String companyId;
    @SerializedName("deptId")
    public String departmentId;
    /**
     * The key is middleUuid, the same key that ResCompanyMember.Id is read from, so that value
     * identifies the member here.
     */
    @SerializedName("middleUuid")
    public String id;
    @SerializedName("strategy")
    public ArrayList<String> permissions;
}
