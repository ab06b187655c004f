/*
 * Gson data holder for a company application. houseId, realName, cityId and desc are renamed to
 * the server's keys, while companyId, departmentId, mobile and isManager keep their own names.
 */
package cn.net.evvotor.bcapp.contract.req;

import com.google.gson.annotations.SerializedName;

public class ReqCompanyApply {
    @SerializedName("houseUuid")
    public String houseId;
    public String companyId;
    public String departmentId;
    public String mobile;
    @SerializedName("userName")
    public String realName;
    /**
     * Boxed Integer, so a null value is omitted from the JSON by default Gson.
     */
    public Integer isManager;
    @SerializedName("userType")
    public Integer userType;
    @SerializedName("openCityUuid")
    public String cityId;
    @SerializedName("policyDescription")
    public String desc;
}
