/*
 * Stand-in for the phone's camera, a device, on Robolectric's camera replacement (which reports no sizes and
 * takes pictures with no bytes): it reports a phone camera's preview and picture sizes and takes a real JPEG
 * frame of the picture size set. Compiled with the tests only; every run (the start command too) uses it through
 * src/test/resources/robolectric.properties.
 */
package stub.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (parameters.get("picture-size-values") == null) {
            parameters.set("preview-size-values", "1920x1080,1280x960,640x480");
            parameters.set("picture-size-values", "1920x1080,1280x960,640x480");
            parameters.setPictureSize(640, 480);
        }
        return parameters;
    }

    /** A frame of the set picture size: a face-coloured disc on a grey background. */
    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        Camera.Size size = getParameters().getPictureSize();
        Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(240, 200, 170));
        new Canvas(frame).drawCircle(size.width / 2f, size.height / 2f, size.height / 3f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (shutter != null)
            shutter.onShutter();
        if (jpeg != null)
            jpeg.onPictureTaken(out.toByteArray(), camera);
    }
}
