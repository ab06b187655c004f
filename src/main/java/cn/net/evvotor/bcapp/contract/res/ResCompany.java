/*
 * Deserialized company roster: a list of departments, each holding members, plus a separate list
 * of members read from "deptUnknown". The position-based helpers return 0, null or an empty array
 * for a null list or an out-of-range index instead of throwing. The lookup helpers match by
 * department Id through ResCompanyDepartment.isIdEqual, or by member userId.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResCompany implements Serializable {
    @SerializedName("deptData")
    public ArrayList<ResCompanyDepartment> departments;
    /**
     * These members are separate from the ones inside departments, and getMemberCount counts only
     * this list.
     */
    @SerializedName("deptUnknown")
    public ArrayList<ResCompanyMember> members;


    public int getDepartmentCount() {
        return this.departments == null ? 0 : this.departments.size();
    }

    /**
     * Returns 0 for a bad position or a null department. For example, with two departments, pos 2
     * gives 0.
     */
    public int getDepMemberCount(int pos) {
        if (this.departments == null || pos < 0 || pos >= this.departments.size()) {
            return 0;
        }

        ResCompanyDepartment department = this.departments.get(pos);
        return department == null ? 0 : department.getMemberCount();
    }

    /**
     * Returns the first index whose department Id equals id, skipping null entries. A null id
     * matches nothing, so the result is -1.
     */
    public int getDepIndex(String id) {
        if (this.departments == null) {
            return -1;
        }

        for (int i = 0; i < this.departments.size(); i++) {
            if (this.departments.get(i) != null
                    && this.departments.get(i).isIdEqual(id)) {
                return i;
            }
        }

        return -1;
    }

    public ResCompanyDepartment getDep(int pos) {
        if (this.departments == null || pos < 0 || pos >= this.departments.size()) {
            return null;
        }

        return this.departments.get(pos);
    }

    /**
     * Counts only the members read from "deptUnknown"; members inside departments are not
     * included.
     */
    public int getMemberCount() {
        return this.members == null ? 0 : this.members.size();
    }

    public String[] getDepartmentsNames() {
        if (this.departments == null) {
            return new String[0];
        }

        // The array has the same length as departments, so its indexes line up with getDep. A null
        // department leaves a null slot; for example, three departments with a null middle one
        // give {name0, null, name2}.
        String[] arr = new String[this.departments.size()];
        for (int i = 0; i < this.departments.size();  i++) {
            ResCompanyDepartment dep = this.departments.get(i);
            if (dep != null) {
                arr[i] = dep.name;
            }
        }

        return arr;
    }

    /**
     * Scans the departments in order and returns the first one containing a member with this
     * userId, not the middleUuid Id. It returns null when nothing matches or memberId is null.
     */
    public ResCompanyDepartment getMemberDepartment(String memberId) {
        if (this.departments == null) {
            return null;
        }

        for (ResCompanyDepartment iDep:this.departments) {
            if (iDep.members != null) {
                for (ResCompanyMember member:iDep.members) {
                    if ((member != null) && (member.userId != null) && (member.userId.equals(memberId))) {
                        return iDep;
                    }
                }
            }
        }
        return null;
    }
}
