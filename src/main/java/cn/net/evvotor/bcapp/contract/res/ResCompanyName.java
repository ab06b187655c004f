/*
 * Deserialized company entry. Its getters replace a null id or name with "", and it caches the
 * result of CommonUtils.getPinYin for the name.
 */
package cn.net.evvotor.bcapp.contract.res;

import android.text.TextUtils;

import cn.net.evvotor.iframework.utils.CommonUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResCompanyName implements Serializable {
    @SerializedName("openCompanyUuid")
    public String id;
    public String name;
    @SerializedName("houseUuid")
    public String houseId;
    @SerializedName("openCityUuid")
    public String cityId;

    /**
     * A lazy cache, filled on the first getNamePY call.
     */
    private String pinyin = null;

    /**
     * Never returns null, so callers can compare or display the result directly.
     */
    public String getId() {
        return this.id == null ? "" : this.id;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    /**
     * Computes the value once. If name was empty on the first call, the cached "" stays even after
     * name is set later.
     */
    public String getNamePY() {
        if ((pinyin == null) && (!TextUtils.isEmpty(this.name))) {
            this.pinyin = CommonUtils.getPinYin(this.name);
        }

        if (pinyin == null) {
            pinyin = "";
        }

        return this.pinyin;
    }
}
