/*
 * Deserialized house member, with helpers that return false or "" on null fields instead of
 * throwing.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResHouseMember {
    @SerializedName("middleUuid")
    public String id;
    @SerializedName("userUuid")
    public String userId;
    @SerializedName("userType")
    public Integer memberType;
    public Integer isManager;
    @SerializedName("userName")
    public String realName;
    @SerializedName("headerAddress")
    public String portrait;


    /**
     * True only when isManager is exactly 1.
     */
    public boolean getIsManager() {
        return ((this.isManager != null) && (this.isManager == 1));
    }

    /**
     * True only when memberType is 0, the same code that getTitle labels as owner.
     */
    public boolean isHost() {
        return ((this.memberType != null)
                && (this.memberType == 0));
    }

    /**
     * Uses the same 0 to 4 mapping as ResCompanyMember.getTitle; null or any other code gives "".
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


    /**
     * Compares the middleUuid id. A null on either side gives false rather than a match.
     */
    public boolean isEqualId(String uuId) {
        return ((this.id == null) || (uuId == null))
                ? false
                : this.id.equals(uuId);
    }

    /**
     * Same as isEqualId, but compares userId ("userUuid") instead.
     */
    public boolean isEqualUser(String uuId) {
        return ((this.userId == null) || (uuId == null))
                ? false
                : this.userId.equals(uuId);
    }

}
