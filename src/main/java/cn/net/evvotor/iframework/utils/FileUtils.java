/*
 * Copies a named asset into the app cache directory once and returns the copy's absolute path, or
 * an empty string on failure. A file already present under that name is returned as is, without
 * comparing contents.
 */
package cn.net.evvotor.iframework.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static String copyAssetsToCache(Context context, String fileName) {
        String assetpath = "";
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File cacheFile = new File(cacheDir, fileName);
            assetpath = cacheFile.getAbsolutePath();
            // Because an existing file wins, an asset that changed later is not copied again while
            // the cached file remains.
            if (cacheFile.exists()) {
                return cacheFile.getAbsolutePath();
            }
            // createNewFile returns false when the file already exists, for example if it appeared
            // after the check above; that case returns an empty string, not the path.
            if (cacheFile.createNewFile()) {
                try (InputStream stream = context.getAssets().open(fileName);
                     FileOutputStream fos = new FileOutputStream(cacheFile)) {
                    // Copies in 1024-byte chunks until read returns -1, and try-with-resources
                    // closes both streams even when a read or write throws.
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = stream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                }
            }else {
                assetpath = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A file left empty or partial by the failed copy would be taken as a copy next time.
            if (!assetpath.isEmpty())
                new File(assetpath).delete();
            assetpath = "";
        }
        return assetpath;
    }

}
