/*
 * Generic response envelope: Gson accepts Status, status or code for the code, Message, message or
 * msg for the text, and Data or data for the payload.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class Result<T> {

    @SerializedName(value = "Status", alternate = {"status", "code"})
    public int code;
    @SerializedName(value = "Message", alternate = {"message", "msg"})
    public String message = "";
    @SerializedName(value = "Data", alternate = {"data"})
    public T data;

    @SerializedName(value = "refreshToken")
    public String refreshToken;

    /**
     * Succeeds only for code 200 with data present. A 200 without data is rewritten to code 0 with
     * a data-format error message, so later checks of code also see the failure. Any other code
     * returns false and is left unchanged.
     */
    public boolean validation() {
        boolean validation = true;

        if (this.code == 200 && this.data == null) {
            validation = false;
            this.code = 0;
            this.message = "数据格式错误";
        } else if (this.code == 200){
            validation = true;
        } else {
            validation = false;
        }
        return validation;
    }
}
