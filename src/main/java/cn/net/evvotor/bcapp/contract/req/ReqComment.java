/*
 * Gson data holder whose capitalised field names are used directly as the JSON keys.
 */
package cn.net.evvotor.bcapp.contract.req;

public class ReqComment {
    public String Comments;
    public String Moment_id;
}
