/*
 * One house the user is linked to, bound from JSON by Gson: houseUuid becomes id, childNode the
 * address and parentNode the building name. The identity and manager accessors use the same role
 * codes and 0/1 flag as ResMyCompany.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResMyHouse implements Serializable {

    @SerializedName("houseUuid")
    public String id;
    @SerializedName("childNode")
    public String address;
    @SerializedName("parentNode")
    public String buildingName;
    @SerializedName("userType")
    public Integer identity;
    public Integer isManager;



    public String getId() {
        return id == null ? "" : id;
    }

    /**
     * Null or a code outside 0–4 returns "", so the UI shows an empty role instead of failing.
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
     * False whenever either id is null; otherwise an exact string match.
     */
    public boolean isEqualId(String i) {
        if (id == null || i == null) {
            return false;
        }
        return id.equals(i);
    }
}
