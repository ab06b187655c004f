/*
 * Shows a camera preview in a dialog and saves one photo as a compressed file whose path goes to
 * an IPictureCallback. initData asks for camera permission, then registers the fragment as the
 * surface's SurfaceHolder.Callback and calls surfaceCreated directly, which opens the camera,
 * picks preview and picture sizes and starts the preview. The camera field is shared by all
 * callbacks: a failure releases it and sets it to null, and onDestroyView releases it for good.
 * onTakePicture uses the takingPicture flag so one capture runs at a time; its callback decodes,
 * rotates and scales the JPEG, writes the file, reports the path and dismisses the dialog.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseActivity;
import cn.net.evvotor.iframework.ui.IFDialogFragment;
import cn.net.evvotor.iframework.ui.PermissionsHelper;
import cn.net.evvotor.iframework.ui.permission.IRequestPermissionsResult;
import cn.net.evvotor.iframework.utils.ImageUtils;

import java.util.HashMap;

public class CameraFragment extends IFDialogFragment implements SurfaceHolder.Callback {
    /**
     * Receives the saved file path; when null the photo is still written but not reported.
     */
    IPictureCallback pictureCallback;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    Camera camera;
    /**
     * True from the takePicture call until its callback runs or the call throws; blocks repeat
     * captures in between.
     */
    boolean takingPicture = false;

    /**
     * Dialogs are cached by key: an instance already registered under key is returned with its
     * callback replaced, so a reopened dialog reports to the newest caller; otherwise a fresh one
     * is created and registered under key.
     */
    public static CameraFragment newInstance(int key, IPictureCallback pictureCallback) {
        CameraFragment dialogFragment = (CameraFragment) getDialogFragment(key);
        if (dialogFragment != null) {
            dialogFragment.pictureCallback = pictureCallback;
            return dialogFragment;
        } else {
            CameraFragment fragment = new CameraFragment();
            fragment.pictureCallback = pictureCallback;
            addDialogFragment(key, fragment);
            return fragment;
        }
    }

    @Override
    public void initData(HashMap<String, CacheData> cache) {
        super.initData(cache);
        // The preview is set up only once permission is granted; on denial the surface callback is
        // never added and the camera stays null, so the capture button does nothing.
        PermissionsHelper.requestCamera((IFBaseActivity) getContext(), new IRequestPermissionsResult() {
            @Override
            public void onAllGranted() {
                surfaceView.getHolder().addCallback(CameraFragment.this);
                // Called by hand because the surface may already exist when permission arrives; if
                // the holder also reports creation later, the null check in surfaceCreated only
                // reattaches the display instead of opening the camera twice.
                surfaceCreated(surfaceView.getHolder());
            }

            @Override
            public void onDenied(String[] permissions) {
                Toast.makeText(getContext(), "无法使用相机", Toast.LENGTH_SHORT).show();
            }
        });
        surfaceView.setOnClickListener(v -> {
        });
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        dismiss();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (this.camera == null) {
                this.camera = Camera.open();
                this.camera.setPreviewDisplay(holder);
                final Camera.Parameters parameters = this.camera.getParameters();
                // Named height because, with the 90-degree display rotation, the camera's short
                // side runs across the screen width.
                int height = getResources().getDisplayMetrics().widthPixels;
                // Pick the landscape size taller than the screen width whose aspect ratio is closest to square
                Camera.Size bestSize = null;
                // Example on a 1080-pixel-wide screen: 1920x1080 is skipped since 1080 is not
                // above 1080, 1600x1200 gives 0.333 and 2560x1440 gives 0.778, so 1600x1200 wins
                // whatever the list order. If no size qualifies, bestSize stays null and the
                // camera's default preview size is kept.
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    if (size.height > height && size.width > size.height) {
                        if (bestSize != null) {
                            float currentR1 = 1.0f * bestSize.width / bestSize.height - 1.0f;
                            float newR1 = 1.0f * size.width / size.height - 1.0f;
                            if (newR1 > 0 && newR1 < currentR1) {
                                bestSize = size;
                            }
                        } else {
                            bestSize = size;
                        }
                    }
                }

                Camera.Size pictureSize = null;
                // Same selection rule as the preview loop, applied to still-picture sizes; a null
                // result leaves the camera's default picture size.
                for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                    if (size.height > height && size.width > size.height) {
                        if (pictureSize != null) {
                            float currentR1 = 1.0f * pictureSize.width / pictureSize.height - 1.0f;
                            float newR1 = 1.0f * size.width / size.height - 1.0f;
                            if (newR1 > 0 && newR1 < currentR1) {
                                pictureSize = size;
                            }
                        } else {
                            pictureSize = size;
                        }
                    }
                }

                if (bestSize != null) {
                    parameters.setPreviewSize(bestSize.width, bestSize.height);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
                    layoutParams.width = height;
                    // The view is as wide as the screen and as tall as the rotated preview needs:
                    // for 1600x1200 on a 1080 screen, 1080 * 1600 / 1200 = 1440 pixels, so the
                    // image is not stretched.
                    layoutParams.height = (int) (layoutParams.width * (1.0f * bestSize.width / bestSize.height));
                    surfaceView.setLayoutParams(layoutParams);
                }
                if (pictureSize != null) {
                    parameters.setPictureSize(pictureSize.width, pictureSize.height);
                }

                // Rotates only the on-screen preview; the captured JPEG is rotated separately in
                // onPictureTaken.
                this.camera.setDisplayOrientation(90);
                this.camera.setParameters(parameters);
                this.camera.startPreview();
            } else {
                // Camera already open, for example after surfaceDestroyed only stopped the
                // preview: it is pointed at the new holder and surfaceChanged restarts the
                // preview.
                this.camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            // On any failure the camera is released and the field cleared, so other callbacks and
            // onTakePicture treat the camera as unavailable.
            if (camera != null)
                camera.release();
            camera = null;
            Toast.makeText(getContext(), "无法使用相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Restarts the preview after each surface change; a failure here releases the camera the
        // same way as in surfaceCreated.
        if (holder != null && this.camera != null) {
            try {
                this.camera.startPreview();
            } catch (Exception e) {
                camera.release();
                camera = null;
                Toast.makeText(getContext(), "无法使用相机", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.camera != null) {
            // Only stops the preview; the camera stays open so a recreated surface can reuse it,
            // and is released in onDestroyView.
            this.camera.stopPreview();
        }
    }

    @Override
    public void onDestroyView() {
        // The callback is removed first so no surface event can reach the camera after it is
        // released.
        surfaceView.getHolder().removeCallback(this);
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
        super.onDestroyView();
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_camera;
    }

    @OnClick(R.id.btnCamera)
    public void onTakePicture(View view) {
        // Ignored while no camera is open or a capture is still pending.
        if (camera != null && !takingPicture) {
            takingPicture = true;
            try {
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // The preview is stopped before processing starts; the dialog is dismissed
                        // at the end of this callback.
                        camera.stopPreview();
                        takingPicture = false;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the image dimensions, so the sample size is
                        // chosen before the full decode allocates pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        int imageSize = 720;
                        options.inSampleSize = ImageUtils.computeScale(options, imageSize, imageSize);
                        options.inJustDecodeBounds = false;
                        Bitmap realImage = null;
                        try {
                            realImage = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        Matrix m = new Matrix();
                        m.setRotate(90);
                        // Scales so the shorter side becomes 720: a 1600x1200 decode gives 720 /
                        // 1200 = 0.6, i.e. 960x720, which the 90-degree turn makes 720x960.
                        float value = imageSize * 1.0f / Math.min(realImage.getWidth(), realImage.getHeight());
                        m.postScale(value, value);
                        Bitmap bitmap = Bitmap.createBitmap(realImage, 0, 0, realImage.getWidth(), realImage.getHeight(), m, true);
                        // The returned path is logged and passed to pictureCallback; the size
                        // argument is 200 * 1024 = 204800.
                        String localFile = ImageUtils.compressImageToFile(getContext(), bitmap, 200 * 1024);
                        Log.d("图片路径", localFile);
                        if (pictureCallback != null) {
                            pictureCallback.onPicture(localFile);
                        }
                        dismiss();
                    }
                });
            } catch (Exception e) {
                // Clears the guard so the user can press the button again when takePicture throws.
                takingPicture = false;
                Toast.makeText(getContext(), "无法拍照", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Implemented by callers of newInstance to receive the saved photo's path.
     */
    public interface IPictureCallback {
        void onPicture(String path);
    }
}
