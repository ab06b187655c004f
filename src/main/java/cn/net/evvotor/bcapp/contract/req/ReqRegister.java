/*
 * Gson data holder for registration, using the same mobile, pwd and sms keys as ReqLogin but
 * without a login method.
 */
package cn.net.evvotor.bcapp.contract.req;

import com.google.gson.annotations.SerializedName;

public class ReqRegister {

    @SerializedName("mobile")
    public String userName;
    @SerializedName("pwd")
    public String password;
    @SerializedName("sms")
    public String smsCode;

}
