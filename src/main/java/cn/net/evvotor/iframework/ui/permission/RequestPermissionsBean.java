/*
 * Pairs a permission result callback with an id taken from a counter shared by all instances.
 */
package cn.net.evvotor.iframework.ui.permission;

public class RequestPermissionsBean {

    /**
     * Ids run 1 to 65535, then 0, then repeat, so they are distinct only within one cycle.
     */
    private static int requestCode = 0;

    private int id;

    private IRequestPermissionsResult result;

    public RequestPermissionsBean(IRequestPermissionsResult result) {
        requestCode++;
        if (requestCode >= 65536) {
            requestCode = 0;
        }

        this.id = requestCode;
        this.result = result;
    }

    public int getId() {
        return id;
    }

    public IRequestPermissionsResult getResult() {
        return result;
    }
}
