/*
 * Callback for a permission request: either everything was granted or the denied names are passed.
 */
package cn.net.evvotor.iframework.ui.permission;

public interface IRequestPermissionsResult {

    void onAllGranted();

    void onDenied(String[] deniedPermissions);

}
