/*
 * One permission entry with an id, a name and a 0/1 status; hasPermission reads that status and
 * setPermission writes it back with the same codes.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResUserPermission implements Serializable {
    /// 权限ID
    @SerializedName("policyUuid")
    public String id;
    /// 权限名称
    @SerializedName("policyName")
    public String name;
    /// 是否有权限 0:无 1：有
    @SerializedName("status")
    public Integer status;

    /**
     * Only status 1 counts; null means no permission.
     */
    public boolean hasPermission() {
        if (status != null && status == 1) {
            return true;
        }
        return false;
    }

    /**
     * Stores 1 for true and 0 for false, the codes that hasPermission reads.
     */
    public void setPermission(boolean permission) {
        status = permission ? 1: 0;
    }

    /**
     * Compares by id only; a null argument or a null id on either side gives false.
     */
    public boolean isEqual(ResUserPermission o) {
        if (o == null || o.id == null || id == null) {
            return false;
        }
        return id.equals(o.id);
    }
}
