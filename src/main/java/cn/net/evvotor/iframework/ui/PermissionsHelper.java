/*
 * Runs one runtime permission request at a time for an IFBaseActivity. A request first filters the
 * given permissions down to those not yet granted. If none remain, the result's onAllGranted is
 * called at once; otherwise a RequestPermissionsBean is stored in the static currentBean and the
 * system is asked. IFBaseActivity forwards onRequestPermissionsResult here, which reports either
 * the denied permissions or all granted, then clears currentBean. Each public helper passes a
 * fixed permission set.
 */
package cn.net.evvotor.iframework.ui;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.net.evvotor.iframework.ui.permission.IRequestPermissionsResult;
import cn.net.evvotor.iframework.ui.permission.RequestPermissionsBean;

import java.util.ArrayList;

/**
 * 申请权限帮手
 */

public class PermissionsHelper {

    /**
     * 当前申请bean
     */
    private static RequestPermissionsBean currentBean;

    /**
     * 请求申请权限
     * @param activity 当前活动
     * @param needPermissions ..
     * @param result     对应回调
     * @return 成功或失败
     */
    private static boolean requestPermissions(IFBaseActivity activity, String[] needPermissions, IRequestPermissionsResult result) {
        if (activity == null)
            return false;
        if (needPermissions == null)
            return false;
        if (result == null)
            return false;
        // While a request is pending, a new one returns false and its callback is never called.
        if (currentBean != null)
            return false;
        ArrayList<String> reqPermissions = new ArrayList<>();
        for (String per : needPermissions) {
            int checkResult = ContextCompat.checkSelfPermission(activity, per);
            // Only ungranted permissions are asked for. For example, with CAMERA granted and
            // WRITE_EXTERNAL_STORAGE not, requestCameraAndFile asks only for
            // WRITE_EXTERNAL_STORAGE.
            if (PackageManager.PERMISSION_GRANTED != checkResult) {
                reqPermissions.add(per);
            }
        }
        if (reqPermissions.size() > 0) {
            currentBean = new RequestPermissionsBean(result);
            // The bean's id is passed as the request code.
            ActivityCompat.requestPermissions(activity, reqPermissions.toArray(new String[0]), currentBean.getId());
        } else {
            result.onAllGranted();
        }
        return true;
    }

    /**
     * 回调结果
     * @param requestCode 申请码
     * @param permissions 权限
     * @param grantResults 结果
     */
    static  void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        if (currentBean == null)
            return;
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission counts as denied when grantResults is null, too short, or not
            // PERMISSION_GRANTED at that index. For example, two permissions with grantResults
            // {GRANTED} mark the second as denied.
            boolean isGrantedPer = grantResults != null && grantResults.length > 0 && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!isGrantedPer) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.size() > 0) {
            currentBean.getResult()
                    .onDenied(deniedPermissions.toArray(new String[0]));
        } else {
            currentBean.getResult()
                    .onAllGranted();
        }
        // currentBean is cleared only after the callback returns, so a new request started inside
        // the callback is rejected.
        currentBean = null;
    }

    public static void requestCamera(IFBaseActivity activity, IRequestPermissionsResult result) {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        requestPermissions(activity, permissions, result);
    }

    public static void requestCameraAndFile(IFBaseActivity activity, IRequestPermissionsResult result) {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        requestPermissions(activity, permissions, result);
    }

    public static void requestReadFile(IFBaseActivity activity, IRequestPermissionsResult result) {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        requestPermissions(activity, permissions, result);
    }

    public static void requestBluetooth(IFBaseActivity activity, IRequestPermissionsResult result) {
        String[] permissions = new String[]{
                Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
        };
        requestPermissions(activity, permissions, result);
    }

    public static void requestWriteFile(IFBaseActivity activity, IRequestPermissionsResult result) {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        requestPermissions(activity, permissions, result);
    }

    public static void requestInstallAPK(IFBaseActivity activity, IRequestPermissionsResult result) {
        String[] permissions = new String[]{
                Manifest.permission.REQUEST_INSTALL_PACKAGES,
        };
        requestPermissions(activity, permissions, result);
    }
}
