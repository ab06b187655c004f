/*
 * Makes the first child of a window's content frame follow the visible display height when the
 * soft keyboard opens or closes. Each assistActivity overload acts only on a window whose soft
 * input mode is adjust-resize, and builds an instance that registers a global layout listener on
 * that child, which keeps the instance alive. On each layout pass the visible frame is measured,
 * and when it changed, the child's layout height is set to it and a new layout is requested.
 */
package cn.net.evvotor.iframework.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

public class WindowSoftModeAdjustResizeExecutor {

    public static void assistActivity(Activity activity) {
        // Masking softInputMode with SOFT_INPUT_MASK_ADJUST keeps only the adjust bits, so the
        // keyboard-visibility bits in the same field don't affect the comparison.
        if (activity != null && activity.getWindow() != null && (activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            new WindowSoftModeAdjustResizeExecutor(content);
        }
    }

    public static void assistActivity(DialogFragment fragment) {
        if (fragment != null && fragment.getDialog() != null && fragment.getDialog().getWindow() != null && (fragment.getDialog().getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
            // For a DialogFragment the content frame is looked up in the dialog's own window, not
            // the host activity's.
            FrameLayout content = fragment.getDialog().findViewById(android.R.id.content);
            new WindowSoftModeAdjustResizeExecutor(content);
        }
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always sets the child
     * height.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private WindowSoftModeAdjustResizeExecutor(FrameLayout content) {
        mChildOfContent =  content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            possiblyResizeChildOfContent();
        });
        // The cast requires the child to carry FrameLayout params, as a direct child of the
        // content FrameLayout would.
        frameLayoutParams = (FrameLayout.LayoutParams)mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if(usableHeightNow != usableHeightPrevious){
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            int heightDifference = rootViewHeight - usableHeightNow;
            // rootViewHeight minus (rootViewHeight minus usableHeightNow) reduces to
            // usableHeightNow; for example, a root of 1920 with a visible bottom of 1100 gives
            // height 1100.
            frameLayoutParams.height = rootViewHeight - heightDifference;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Before Lollipop the height is bottom minus top. From Lollipop on r.bottom alone is used,
        // so the area above r.top counts toward the height.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return (r.bottom - r.top);
        }else{
            return r.bottom;
        }
    }

}
