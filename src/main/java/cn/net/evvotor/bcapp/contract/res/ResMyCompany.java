/*
 * Holds one company or organisation the user belongs to, filled by Gson from JSON through the
 * @SerializedName keys and Serializable as a whole. The accessors turn the nullable boxed fields
 * into plain values: ids become "" when null, flags are true only for exactly 1, and the role code
 * becomes a display label.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResMyCompany implements Serializable {

    /// 公司或机构UUID
    @SerializedName("openCompanyUuid")
    public String id;
    /// 房屋UUID
    @SerializedName("houseUuid")
    public String houseId;
    /// 用户类型 0:业主 1:家庭成员 2:租客 3:房产中介 4:员工
    @SerializedName("userType")
    public Integer identity;
    /// 机构名称
    @SerializedName("companyName")
    public String name;
    /// 机构地址
    @SerializedName("childNode")
    public String address;

    /// 是否为管理员 0:否 1:是
    public Integer isManager;

    /// 审核字段 1(申请中)
    public Integer isApproval;

    /**
     * True only when isApproval is exactly 1; null or any other value, such as 0 or 2, gives
     * false.
     */
    public boolean hasApply() {
        if (isApproval != null && isApproval == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when no id was received, so the result is never null.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public String getHouseId() {
        return houseId == null ? "" : houseId;
    }

    /**
     * Maps the role code to its Chinese label, e.g. 2 gives the tenant label; null or an unknown
     * code such as 5 gives "".
     */
    public String getIdentityString() {

        if (identity == null) {
            return "";
        }
        switch (identity) {
            case 0:
                return "业主";

            case 1:
                return "家庭成员";
            case 2:
                return "租客";

            case 3:
                return "房产中介";
            case 4:
                return "员工";
            default:
                return "";
        }
    }

    /// 是否为管理员
    public boolean getIsManager() {
        return isManager != null && isManager == 1;
    }

    /**
     * A null on either side counts as not equal, so two missing ids never match; otherwise it
     * compares the strings exactly.
     */
    public boolean isEqualId(String i) {
        if (id == null || i == null) {
            return false;
        }
        return id.equals(i);
    }
}
