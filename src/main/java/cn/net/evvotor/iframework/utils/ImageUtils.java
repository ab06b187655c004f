package cn.net.evvotor.iframework.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ImageUtils {

    /**
     * The power of two to pass as inSampleSize so that the decoded image is still at least reqWidth x reqHeight.
     */
    public static int computeScale(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int scale = 1;
        while (options.outWidth / (scale * 2) >= reqWidth && options.outHeight / (scale * 2) >= reqHeight) {
            scale *= 2;
        }
        return scale;
    }

    /**
     * JPEG at falling quality, then smaller, until it fits in maxBytes.
     */
    public static byte[] compressImageToArray(Context context, Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes) {
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 4 / 5), Math.max(1, bitmap.getHeight() * 4 / 5), true);
            }
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * @return the path of a cache file holding the image compressed to at most maxBytes
     */
    public static String compressImageToFile(Context context, Bitmap bitmap, int maxBytes) {
        return writeFile(context, compressImageToArray(context, bitmap, maxBytes));
    }

    /**
     * @return the path of a cache file holding the image as JPEG
     */
    public static String bitmapToFile(Context context, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return writeFile(context, out.toByteArray());
    }

    private static String writeFile(Context context, byte[] data) {
        File file = new File(context.getCacheDir(), UUID.randomUUID().toString() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static Bitmap decodeThumbBitmapForFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeScale(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap rotateToDegrees(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The rotation in degrees (0, 90, 180 or 270) that the photo's EXIF orientation asks for.
     */
    public static int getImageOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            return exif.getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A blurred snapshot of the view: drawn, shrunk by radius and stretched back.
     */
    public static Bitmap blur(View view, int radius) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(snapshot));
        Bitmap small = Bitmap.createScaledBitmap(snapshot, Math.max(1, width / radius), Math.max(1, height / radius), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    private static File getCameraFile(Context context, String fileName) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
    }

    /**
     * Where the camera app writes its picture: a FileProvider Uri of the app's pictures folder.
     */
    public static Uri getCameraFileUri(Context context, String fileName) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", getCameraFile(context, fileName));
    }

    public static String getCameraFilePath(Context context, String fileName) {
        return getCameraFile(context, fileName).getAbsolutePath();
    }

    /**
     * The file path behind a picked image's Uri, or null.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        }
        return null;
    }

    /**
     * The door code: a QR code of "uid,endTime" (endTime in seconds), size x size pixels with margin pixels
     * of white around it.
     */
    public static Bitmap createDoorCode(long endTime, String uid, int size, int margin) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.MARGIN, 0);
        int codeSize = size - margin * 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(uid + "," + endTime, BarcodeFormat.QR_CODE, codeSize, codeSize, hints);
            for (int y = 0; y < codeSize; y++) {
                for (int x = 0; x < codeSize; x++) {
                    if (matrix.get(x, y))
                        bitmap.setPixel(x + margin, y + margin, Color.BLACK);
                }
            }
        } catch (WriterException e) {
            return null;
        }
        return bitmap;
    }
}
