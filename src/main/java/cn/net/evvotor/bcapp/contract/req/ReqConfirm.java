/*
 * Gson data holder for approving or rejecting a request, sent with the related id, the user, the
 * department and the permission list under "strategy".
 */
package cn.net.evvotor.bcapp.contract.req;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReqConfirm {
    @SerializedName("relatedid")
    public String Id;
    /**
     * pass is a primitive int, so it is always sent, as 0 when it was never set.
     */
    @SerializedName("approvalMethod")
    public int pass;
    @SerializedName("userId")
    public String userId;
    @SerializedName("deptId")
    public String depId;
    @SerializedName("strategy")
    public ArrayList<String> permissionIds;
}
