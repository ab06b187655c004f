/*
 * Captures one photo of the user's face with the front camera and uploads it. initData asks for
 * camera permission; once it is granted, the activity registers as the surface callback and opens
 * the camera through surfaceCreated, which picks a preview and picture size and sizes the
 * SurfaceView to match. surfaceChanged starts the preview, and onTakePicture captures the JPEG
 * bytes and swaps the buttons to retry and confirm. onOK decodes, rotates, mirrors, crops and
 * compresses the photo and sends it inside doWaitWork; onUpdateView receives the result under
 * UploadImage, closes the progress dialog and opens the success screen on success. A null camera
 * field means no usable camera, and the handlers then do nothing.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.PermissionsHelper;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.ui.permission.IRequestPermissionsResult;
import cn.net.evvotor.iframework.utils.ImageUtils;

public class InputFaceActivity extends IFAsyncActivity implements SurfaceHolder.Callback {

    @BindView(R.id.faceView)
    SurfaceView faceView;
    @BindView(R.id.txvTip)
    TextView tip;
    @BindView(R.id.btnCamera)
    Button btnCamera;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    @BindView(R.id.btnOK)
    Button btnOK;

    /**
     * Opened in surfaceCreated and released in onDestroy or after any camera error. Null means the
     * camera is unavailable.
     */
    Camera camera;

    @Override
    public void initData() {
        PermissionsHelper.requestCamera(this, new IRequestPermissionsResult() {
            @Override
            public void onAllGranted() {
                faceView.getHolder().addCallback(InputFaceActivity.this);
                // Called directly as well as through the callback. Once the camera is open, a
                // later callback only rebinds the preview display.
                surfaceCreated(faceView.getHolder());
            }

            @Override
            public void onDenied(String[] denied) {
                Toast.makeText(InputFaceActivity.this, "人脸录入功能需要使用相机", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no surface callback can reach a released camera.
        faceView.getHolder().removeCallback(this);
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            if (camera == null) {
                // With fewer than two cameras, the default camera from Camera.open() is used.
                if (Camera.getNumberOfCameras() >= 2) {
                    // open the front-facing camera
                    int front = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    // Keeps the last camera that reports front-facing. If none does, the id keeps
                    // the value of the CAMERA_FACING_FRONT constant.
                    for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                        Camera.getCameraInfo(id, info);
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                            front = id;
                    }
                    camera = Camera.open(front);
                } else {
                    camera = Camera.open();
                }
                camera.setPreviewDisplay(surfaceHolder);
                Camera.Parameters params = camera.getParameters();
                // pick a landscape size supported for both preview and picture, closest to square
                Camera.Size size = null;
                // Keeps only sizes that are also offered as picture sizes, larger than 480 and
                // smaller than 2160 on both sides, and landscape. Among these it prefers the ratio
                // closest to 1. Example: with 1280x720 (ratio minus one 0.78) and 960x720 (0.33),
                // the first accepted size is kept, then 960x720 replaces it because 0.33 < 0.78.
                for (Camera.Size s : params.getSupportedPreviewSizes()) {
                    boolean found = false;
                    for (Camera.Size s2 : params.getSupportedPictureSizes()) {
                        if (s2.width == s.width && s2.height == s.height) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        continue;
                    }
                    if (s.width <= 480 || s.height <= 480) {
                        continue;
                    }
                    if (s.width >= 2160 || s.height >= 2160) {
                        continue;
                    }
                    if (s.width <= s.height) {
                        continue;
                    }
                    if (size != null) {
                        float dPre = size.width * 1.0f / size.height - 1.0f;
                        float dNew = s.width * 1.0f / s.height - 1.0f;
                        if (dNew > 0 && dNew < dPre) {
                            size = s;
                        }
                    } else {
                        size = s;
                    }
                }
                if (size != null) {
                    params.setPreviewSize(size.width, size.height);
                    params.setPictureSize(size.width, size.height);

                    // The view is 300 dp wide, and its height follows the preview's aspect because
                    // the preview is turned 90 degrees. 960x720 at density 2 gives 600 by 800
                    // pixels.
                    int width = (int)(300 * getResources().getDisplayMetrics().density);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) faceView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = (int) (width * (size.width * 1.0f / size.height));
                    faceView.setLayoutParams(layoutParams);
                }
                // Rotates the on-screen preview for portrait display. Captured picture bytes are
                // not rotated by this, which is why onOK rotates the bitmap.
                camera.setDisplayOrientation(90);
                // If no size qualified, the camera keeps its default sizes and the view keeps its
                // layout size.
                camera.setParameters(params);
            } else {
                camera.setPreviewDisplay(surfaceHolder);
            }
        } catch (Exception e) {
            // Released, so the camera is free again. With camera null, every other handler
            // returns early.
            if (camera != null)
                camera.release();
            camera = null;
            Toast.makeText(this, "无法使用相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // The preview starts here, once the surface exists and has a size.
        if (surfaceHolder == null || camera == null) {
            return;
        }
        try {
            camera.startPreview();
        } catch (Exception e) {
            camera.release();
            camera = null;
            Toast.makeText(this, "无法使用相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (camera == null) {
            return;
        }
        // Only the preview stops when the surface goes away; the camera stays open until
        // onDestroy.
        camera.stopPreview();
    }

    /**
     * Shown by onOK and cancelled when the UploadImage result arrives.
     */
    ProgressDialog pd;

    private static final int UploadImage = 12;

    @Override
    public void onUpdateView(ViewData viewData) {
        super.onUpdateView(viewData);
        if (viewData.getKey() == UploadImage) {
            if (pd != null) {
                pd.cancel();
                pd = null;
            }
            if (viewData.getBool(false)) {
                startActivity(new Intent(this, InputFaceSuccessActivity.class));
            }
        }
    }

    /**
     * True while a capture is in flight, so repeated taps cannot call takePicture again before the
     * callback runs.
     */
    boolean takingPicture = false;
    private byte[] cameraBytes;

    @OnClick(R.id.btnCamera)
    public void onTakePicture(View view) {
        if (camera == null) {
            return;
        }
        if (takingPicture) {
            return;
        }
        takingPicture = true;

        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                takingPicture = false;
                if (data != null && data.length != 0) {
                    // Kept until onOK, and a retake replaces it.
                    cameraBytes = data;
                    btnOK.setVisibility(View.VISIBLE);
                    btnRetry.setVisibility(View.VISIBLE);
                    btnCamera.setVisibility(View.GONE);
                    // The preview stays frozen on the captured frame until onRetry restarts it.
                    camera.stopPreview();
                } else {
                    tip.setVisibility(View.VISIBLE);
                    tip.setText("拍照失败");
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_input_face;
    }

    @OnClick(R.id.btnOK)
    public void onOK(View view) {
        // Nothing is uploaded before a successful capture.
        if (cameraBytes == null || cameraBytes.length == 0) {
            return;
        }
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("正在录入人脸...");
        pd.show();
        doWaitWork(UploadImage, () -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image bounds, so computeScale can pick a sample size
            // for a 720 by 720 target without decoding the full image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(cameraBytes, 0, cameraBytes.length, options);
            int size = 720;
            options.inSampleSize = ImageUtils.computeScale(options, size, size);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeByteArray(cameraBytes, 0, cameraBytes.length, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // A decode failure, including running out of memory, still posts false, so the
            // progress dialog closes.
            if (bitmap == null) {
                next(UploadImage, false);
                return;
            }
            // rotate upright, mirror and scale, then crop a square
            Matrix matrix = new Matrix();
            matrix.setRotate(-90);
            // scaleV brings the shorter side to 720: a decoded 1280x720 gives 1.0, and 1920x1080
            // gives about 0.67. The negative x scale mirrors the image.
            float scaleV = size * 1.0f / Math.min(bitmap.getWidth(), bitmap.getHeight());
            matrix.postScale(-scaleV, scaleV);
            // The source square is height by height, taken at x = width minus height, which is the
            // right-hand end of the landscape frame. For 1280x720 this gives x = 560 and, at scale
            // 1, a 720 by 720 result.
            bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() - bitmap.getHeight(), 0, bitmap.getHeight(), bitmap.getHeight(), matrix, true);
            String imgPath = ImageUtils.compressImageToFile(InputFaceActivity.this, bitmap, 200 * 1024);
            Log.d("图片路径", imgPath);
            Result<Void> result = WebAPI.faceInput(imgPath, getSetting().getToken());
            // On failure the server message is shown as a toast. UploadImage is posted either way,
            // so onUpdateView closes the dialog.
            if (result.code != 200) {
                next(ShowToast, result.message);
            }
            next(UploadImage, result.code == 200);
        });
    }

    @OnClick(R.id.btnRetry)
    public void onRetry(View view) {
        // Retry needs an open camera to restart the preview. It hides the tip and brings back the
        // capture button.
        if (camera == null) {
            return;
        }
        tip.setVisibility(View.INVISIBLE);
        btnOK.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
        btnCamera.setVisibility(View.VISIBLE);
        camera.startPreview();
    }
}
