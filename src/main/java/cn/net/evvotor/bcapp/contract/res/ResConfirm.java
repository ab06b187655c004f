/*
 * Deserialized pending confirmation. Its id ("relatedid"), userId and depId match the keys that
 * ReqConfirm sends back.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResConfirm implements Serializable {
    @SerializedName("relatedid")
    public String id;
    public String description;
    public String mobile;
    @SerializedName("userUuid")
    public String userId;
    @SerializedName("username")
    public String realName;
    @SerializedName("deptId")
    public String depId;
}
