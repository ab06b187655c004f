/*
 * Deserialized reply, carrying the new id ("uuid") and the expiry ("exp").
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResAddAuth implements Serializable {
    @SerializedName("uuid")
    public String id;
    /**
     * A boxed Long, so it is null when the JSON has no "exp" key.
     */
    @SerializedName("exp")
    public Long endTime;
}
