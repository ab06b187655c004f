/*
 * Detects the vendor ROM. Four checks ask whether a vendor-specific system property is non-empty,
 * reading it by reflection on the hidden SystemProperties class. The other two match text in a
 * Build field without regard to case. Each check is independent of the others, so the code does
 * not stop more than one from being true.
 */
package cn.net.evvotor.bcapp.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which vendor ROM the device runs, from system properties and Build fields.
 */
public class RomUtil {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(getProp("ro.build.version.opporom"));
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProp("ro.vivo.os.version"));
    }

    public static boolean isFlyme() {
        // Build.DISPLAY is upper-cased first, so "Flyme" and "flyme" both match.
        return Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("FLYME");
    }

    public static boolean is360() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
        return manufacturer.contains("QIKU") || manufacturer.contains("360");
    }

    /**
     * Reads a system property through android.os.SystemProperties; "" when it is unset or unreadable.
     */
    private static String getProp(String name) {
        try {
            // Reflection is used because SystemProperties is not part of the public SDK. Any
            // failure, such as a missing class or method, ends in the catch, so the checks above
            // report false.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }
}
