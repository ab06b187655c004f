/*
 * Deserialized comment, with field names matching the JSON keys.
 */
package cn.net.evvotor.bcapp.contract.res;

public class ResComment {
    public String Id;
    public String UserName;
    public String Openid;
    public String Comments;
    public String CreateTime;
}
