/*
 * Deserialized door device. Note that Id comes from "hardwareNum", not from "equipmentUuid", which
 * fills equipmentId.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResDoorItem {
    @SerializedName("hardwareNum")
    public String Id;
    @SerializedName("equipmentName")
    public String name;
    @SerializedName("equipmentUuid")
    public String equipmentId;
    @SerializedName("hardwareMac")
    public String hardware_mac;
    @SerializedName("hardwareKey")
    public String hardware_key;
    public Integer remoteStatus;

    /**
     * True only when remoteStatus equals 1; null or any other value gives false.
     */
    public boolean getRemoteEnable() {
        return ((this.remoteStatus != null)
                && (this.remoteStatus == 1));
    }
}
