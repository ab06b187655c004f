/*
 * Reply to an SMS request: a numeric code, the sms_code value, and a message that stays "" when
 * msg is absent.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResSendSMS {
    @SerializedName("code")
    public int code;
    @SerializedName("sms_code")
    public String smsCode;
    @SerializedName("msg")
    public String message = "";
}
