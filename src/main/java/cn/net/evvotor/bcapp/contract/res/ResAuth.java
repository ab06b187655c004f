/*
 * Deserialized permission policy: its id ("uuid"), its name ("policyName") and its city
 * ("openCityUuid").
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResAuth {
    @SerializedName("uuid")
    public String id;
    @SerializedName("policyName")
    public String name;
    @SerializedName("openCityUuid")
    public String cityId;
}
