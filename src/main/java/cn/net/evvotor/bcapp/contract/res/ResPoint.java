/*
 * One points change record from JSON, with the increase value read into count.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResPoint {
    @SerializedName("uuid")
    public String id;
    @SerializedName("userUuid")
    public String userId;
    @SerializedName("increase")
    public Integer count;

    public String createTime;
    @SerializedName("integralTypeSRC")
    public String type;


    /**
     * Returns 0 when increase was absent, so totals can add it without a null check.
     */
    public int getCount() {
        return count == null ? 0 : count;
    }
}
