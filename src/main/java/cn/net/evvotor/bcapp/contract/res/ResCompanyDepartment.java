/*
 * Deserialized department with its member list. The name is read from "deptName" or, as an
 * alternate key, "name".
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResCompanyDepartment implements Serializable {
    @SerializedName("deptId")
    public String Id;
    /**
     * When reading, Gson accepts either key; when writing, it uses "deptName".
     */
    @SerializedName(value = "deptName", alternate = {"name"})
    public String name;

    @SerializedName("dataList")
    public ArrayList<ResCompanyMember> members;


    public int getMemberCount() {
        return this.members == null ? 0 : this.members.size();
    }

    /**
     * Returns false when either id is null, so two null ids are not treated as equal.
     */
    public boolean isIdEqual(String id) {
        return ((this.Id != null) && (id != null))
                ? (this.Id.equals(id))
                : false;
    }

    /**
     * Returns null for a null list or an out-of-range pos.
     */
    public ResCompanyMember getMember(int pos) {
        if (this.members == null || pos < 0 || pos >= this.members.size()) {
            return null;
        }
        return this.members.get(pos);
    }
}
