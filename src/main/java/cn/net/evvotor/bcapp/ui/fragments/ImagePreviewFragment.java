package cn.net.evvotor.bcapp.ui.fragments;

import android.graphics.Bitmap;
import android.widget.ImageView;

import butterknife.BindView;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFDialogFragment;

import java.util.HashMap;

/**
 * Shows one bitmap enlarged. A tap anywhere closes it: the image takes no clicks, so they reach
 * the root view's dismiss listener.
 */
public class ImagePreviewFragment extends IFDialogFragment {
    @BindView(R.id.img)
    ImageView img;

    Bitmap bitmap;

    /**
     * Reuses the dialog registered under id and always replaces its bitmap, so the latest image is
     * shown.
     */
    public static ImagePreviewFragment newInstance(int id, Bitmap bitmap) {
        ImagePreviewFragment fragment;
        if (getDialogFragment(id) instanceof ImagePreviewFragment) {
            fragment = (ImagePreviewFragment) getDialogFragment(id);
        } else {
            fragment = new ImagePreviewFragment();
            addDialogFragment(id, fragment);
        }
        fragment.bitmap = bitmap;
        return fragment;
    }

    @Override
    public void initData(HashMap<String, CacheData> cache) {
        super.initData(cache);
        img.setImageBitmap(bitmap);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_image_preview;
    }
}
