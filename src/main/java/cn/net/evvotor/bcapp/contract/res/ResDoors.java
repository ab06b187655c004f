/*
 * Deserialized door group, whose child doors come from the JSON key "l". It implements IExpandItem
 * through getChildCount and offers guarded access by position.
 */
package cn.net.evvotor.bcapp.contract.res;

import cn.net.evvotor.bcapp.contract.IExpandItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResDoors implements IExpandItem{
    public String Id;
    @SerializedName("policyname")
    public String name;
    /**
     * Null when the key is missing, which the helpers below handle by returning 0 or null.
     */
    @SerializedName("l")
    public ArrayList<ResDoorItem> child;

    @Override
    public int getChildCount() {
        return this.child==null ? 0 : this.child.size();
    }

    /**
     * Returns null for a null list or an out-of-range pos. For example, with 3 children, pos 3
     * gives null.
     */
    public ResDoorItem getChildItem(int pos) {
        if (this.child == null || pos < 0 || pos >= this.child.size()) {
            return null;
        }
        return this.child.get(pos);
    }
}
