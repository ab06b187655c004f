/*
 * Deserialized user profile. defCardId is read from "qr_code", and the other fields map from
 * lowercase keys.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResLoginUser {
    @SerializedName("openid")
    public String openId;
    @SerializedName("qr_code")
    public String defCardId;
    @SerializedName("realname")
    public String realName;
    @SerializedName("email")
    public String eMail;
    public String userStatus;
    public String signature;
    public Boolean is_checkin_access;

}
