/*
 * Shows a dialog offering two ways to get an image, the camera or the photo album, and passes the
 * chosen file's path and orientation to an IPictureCallback. Both buttons first ask for
 * permissions through PermissionsHelper and then start an external activity with request code 1
 * (camera) or 2 (album). onActivityResult turns the result into a path and dismisses the dialog.
 * The camera file name is picked in initData, saved and restored across recreation, and read again
 * when the camera returns, so all three must agree on it.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseActivity;
import cn.net.evvotor.iframework.ui.IFDialogFragment;
import cn.net.evvotor.iframework.ui.PermissionsHelper;
import cn.net.evvotor.iframework.ui.permission.IRequestPermissionsResult;
import cn.net.evvotor.iframework.utils.CommonUtils;
import cn.net.evvotor.iframework.utils.ImageUtils;

import java.util.HashMap;

public class PictureSelectFragment extends IFDialogFragment {

    /**
     * Receives an absolute path and the orientation value that ImageUtils.getImageOrientation
     * reads from that path.
     */
    public interface IPictureCallback {
        void onPicture(String path, int orientation);
    }

    /**
     * Reuses the dialog registered under code, if there is one, and always replaces its callback,
     * so the latest caller gets the result.
     */
    public static PictureSelectFragment newInstance(int code, IPictureCallback pictureCallback) {
        PictureSelectFragment dialogFragment = (PictureSelectFragment) getDialogFragment(code);
        if (dialogFragment == null) {
            dialogFragment = new PictureSelectFragment();
            addDialogFragment(code, dialogFragment);
        }
        dialogFragment.pictureCallback = pictureCallback;
        return dialogFragment;
    }

    @Override
    public void initData(HashMap<String, CacheData> args) {
        super.initData(args);
        // Builds a unique-per-millisecond name such as "<millis>.jpg"; the camera is told to write
        // there and onActivityResult reads the same name back.
        cameraFileName = System.currentTimeMillis() + ".jpg";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFileName", cameraFileName);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Recreated while the camera was open (rotation, low memory): the camera writes to the
        // name picked before, not to the one initData just picked.
        if (savedInstanceState != null)
            cameraFileName = savedInstanceState.getString("cameraFileName", cameraFileName);
    }

    @OnClick(R.id.txvCamera)
    public void onCamera(View sender) {
        // The camera is only offered when external storage is present, since its output file is
        // placed there through ImageUtils.
        if (CommonUtils.isExitsSdcard()) {
            PermissionsHelper.requestCameraAndFile((IFBaseActivity) getContext(), new IRequestPermissionsResult() {
                @Override
                public void onAllGranted() {
                    Uri uri = ImageUtils.getCameraFileUri(getContext(), cameraFileName);
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full image to this Uri, which is why
                    // onActivityResult rebuilds the path from cameraFileName instead of reading
                    // the returned intent.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(cameraIntent, 1);
                }

                @Override
                public void onDenied(String[] permissions) {
                    Toast.makeText(getContext(), "无法使用相机", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.txvAlbum)
    public void onAlbum(View sender) {
        PermissionsHelper.requestReadFile((IFBaseActivity) getContext(), new IRequestPermissionsResult() {
            @Override
            public void onAllGranted() {
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, 2);
            }

            @Override
            public void onDenied(String[] permissions) {
                Toast.makeText(getContext(), "无法访问相册", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: the returned content Uri is resolved to a file path. The dialog is
        // dismissed even when the user cancelled, so no path is reported in that case.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                String path = ImageUtils.getPath(getContext(), data.getData());
                if (pictureCallback != null)
                    pictureCallback.onPicture(path, ImageUtils.getImageOrientation(path));
            }
            dismiss();
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String path = ImageUtils.getCameraFilePath(getContext(), cameraFileName);
                if (pictureCallback != null)
                    pictureCallback.onPicture(path, ImageUtils.getImageOrientation(path));
            }
            dismiss();
        }
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        // Tapping outside closes the dialog without any callback.
        return true;
    }

    /**
     * Shared by initData, onCamera, the state save and restore, and onActivityResult.
     */
    String cameraFileName;

    /**
     * Set only by newInstance and not put into the saved state, so it is null-checked before each
     * use.
     */
    IPictureCallback pictureCallback;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_picture_select;
    }
}
