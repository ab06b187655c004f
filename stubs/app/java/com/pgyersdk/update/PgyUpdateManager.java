// Stand-in for the Pgyer SDK, which is not served; written from the app's callers (AboutActivity, MainActivity).
package com.pgyersdk.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * On a new thread, downloads the URL to upgrade.apk in the external (else internal) cache dir and
 * opens the installer, through a FileProvider with authority package name plus .fileprovider from
 * Android N; failures are only printed.
 */
public class PgyUpdateManager {

    /**
     * Downloads the APK at url into the app's cache dir on a background thread, then hands it to
     * the installer.
     */
    public static void downLoadApk(String url) {
        new Thread(() -> {
            try {
                Context context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                File file = new File(dir, "upgrade.apk");
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                } finally {
                    conn.disconnect();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else
                    uri = Uri.fromFile(file);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
