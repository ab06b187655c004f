/*
 * One system message; uuid is read into id, while title, description, type and createTime match
 * their JSON keys.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

public class ResSystemMessage {

    @SerializedName("uuid")
    public String id;
    public String title;
    public String description;
    public Integer type;
    public String createTime;


}
