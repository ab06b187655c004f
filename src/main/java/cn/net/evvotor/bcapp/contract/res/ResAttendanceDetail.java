/*
 * Deserialized attendance detail. Note that companyName is read from "departmentName" and type
 * from "punchMethod".
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResAttendanceDetail {
    @SerializedName("name")
    public String deviceName;
    @SerializedName("departmentName")
    public String companyName;
    @SerializedName("username")
    public String realName;
    public String mobile;
    @SerializedName("punchTime")
    public String time;
    /**
     * Kept as a raw string and not interpreted here.
     */
    @SerializedName("punchMethod")
    public String type;
}
