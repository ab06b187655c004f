/*
 * Gson data holder for login, with credentials sent under mobile, pwd and sms.
 */
package cn.net.evvotor.bcapp.contract.req;

import com.google.gson.annotations.SerializedName;

public class ReqLogin {

    @SerializedName("mobile")
    public String userName;
    @SerializedName("pwd")
    public String password;
    @SerializedName("sms")
    public String smsCode;

    /**
     * Always sent, as 0 when it was never set.
     */
    public int loginMethod;

}
