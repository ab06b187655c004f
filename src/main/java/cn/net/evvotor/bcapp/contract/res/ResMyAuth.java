/*
 * Deserialized authorisation record. Its getters replace null with "" or 0 and cut the time text
 * to at most 16 characters for display.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResMyAuth {
    @SerializedName("uuid")
    public String id;
    @SerializedName("userUuid")
    public String userId;
    @SerializedName("userName")
    public String realName;
    @SerializedName("authorizedLocation")
    public String address;
    public String startTime;
    public String endTime;
    @SerializedName("authorizationStatus")
    public Integer status;
    /**
     * A boxed Long read from "exp"; getTimeStep turns null into 0.
     */
    @SerializedName("exp")
    public Long timeStep;


    /**
     * Returns the first 16 characters. For example, a 19-character value loses its last 3, while a
     * 10-character value is returned unchanged.
     */
    public String getEndTime() {
        if (this.endTime == null) {
            return "";
        }

        if (this.endTime.length() >= 16) {
            return this.endTime.substring(0, 16);
        }
        return this.endTime;
    }

    /**
     * Unboxes the Long, giving 0 when "exp" was missing.
     */
    public long getTimeStep() {
        return this.timeStep == null
                ? 0
                : this.timeStep.longValue();
    }

    /**
     * Uses the same null handling and 16-character cut as getEndTime.
     */
    public String getStartTime() {
        if (this.startTime == null) {
            return "";
        }

        if (this.startTime.length() >= 16) {
            return this.startTime.substring(0, 16);
        }
        return this.startTime;
    }

    /**
     * True only when status is exactly 1.
     */
    public boolean isLongAuth() {
        return ((this.status != null) && (this.status == 1));
    }
}
