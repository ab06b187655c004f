package cn.net.evvotor.iframework.http;

/**
 * A request that did not get an HTTP 200: code 0 means no network, otherwise the HTTP status code.
 */
public class RESTfulException extends Exception {
    private int code;

    public RESTfulException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
