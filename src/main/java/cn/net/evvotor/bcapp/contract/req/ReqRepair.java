/*
 * Gson data holder for a repair request. No field is annotated, so each is sent under its own
 * name.
 */
package cn.net.evvotor.bcapp.contract.req;

import java.util.ArrayList;

public class ReqRepair {
    public String projectId;
    public String buildingName;
    public String content;
    public String eventCode;
    public String eventName;
    /**
     * A list of strings, serialized as a JSON array.
     */
    public ArrayList<String> images;
    public String phoneNr;
    public String contact;
    public String room;
}
