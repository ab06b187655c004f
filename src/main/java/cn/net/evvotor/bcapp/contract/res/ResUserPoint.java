/*
 * The user's point total, read from integralSum; getCount turns a missing value into 0.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResUserPoint {
    @SerializedName("integralSum")
    public Integer count;

    public int getCount() {
        return count == null ? 0 : count;
    }
}
