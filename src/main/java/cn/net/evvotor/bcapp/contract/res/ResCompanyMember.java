/*
 * Deserialized company member, with helpers that turn the raw fields into display values: a cached
 * result of CommonUtils.getPinYin for the name, a manager flag and a type title.
 */
package cn.net.evvotor.bcapp.contract.res;

import android.text.TextUtils;

import cn.net.evvotor.iframework.utils.CommonUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResCompanyMember implements Serializable {
    @SerializedName("middleUuid")
    public String Id;
    @SerializedName("userUuid")
    public String userId;
    @SerializedName("userName")
    public String realName;
    @SerializedName("userMobile")
    public String phoneNumber;
    @SerializedName("userType")
    public Integer memberType;
    public Integer isManager;

    /**
     * A lazy cache. It stays null until getRealNamePY first runs.
     */
    private String realNamePY = null;


    /**
     * Computes the value only once. After a first call, whether it produced text or fell back to
     * "", later changes to realName are not reflected.
     */
    public String getRealNamePY() {
        if ((realNamePY == null) && (!TextUtils.isEmpty(this.realName))) {
            this.realNamePY = CommonUtils.getPinYin(this.realName);
        }

        // Covers an empty realName and a null result from getPinYin, so callers always get a
        // non-null string.
        if (realNamePY == null) {
            realNamePY = "";
        }

        return this.realNamePY;
    }

    /**
     * True only when isManager is exactly 1; null, 0 and any other value give false.
     */
    public boolean getIsManager() {
        return ((this.isManager != null)
                && (this.isManager == 1));
    }

    /**
     * Maps memberType 0 to 4 to owner, family member, tenant, estate agent and employee. Null or
     * any other value gives "".
     */
    public String getTitle() {
        if (this.memberType == null) {
            return "";
        }

        switch (this.memberType) {
            case 0: return "业主";
            case 1: return "家庭成员";
            case 2: return "租客";
            case 3: return "房产中介";
            case 4: return "员工";
            default: return "";
        }
    }
}
