/*
 * Deserialized login reply, carrying the user id, the access token ("token") and profile fields.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResLogin {
    @SerializedName("userUuid")
    public String userId;

    @SerializedName("token")
    public String accessToken;

    @SerializedName("userName")
    public String realName;
    @SerializedName("mobile")
    public String phoneNumber;
    @SerializedName("header_address")
    public String portrait;
    /**
     * A boxed Boolean, so it is null when the key is absent.
     */
    public Boolean isBindWechat;

}
