/*
 * Deserialized message with a code, a title and text. None of these values is interpreted in this
 * class.
 */
package cn.net.evvotor.bcapp.contract.res;

public class ResLoginListen {
    public int code;
    public String title;
    public String message;
}
