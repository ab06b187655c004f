/*
 * A page of system messages: the list arrives under the JSON key l, with total beside it.
 */
package cn.net.evvotor.bcapp.contract.res;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResSystemMessageList {
    public Integer total;
    @SerializedName("l")
    public ArrayList<ResSystemMessage> messages;

}
