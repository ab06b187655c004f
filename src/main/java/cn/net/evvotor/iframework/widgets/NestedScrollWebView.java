/*
 * Passes the vertical drags of a WebView through the nested scrolling protocol, so an enclosing
 * parent can scroll before and after the page does. onTouchEvent works on a copy of each event. On
 * a down it starts a vertical nested scroll. On each move it offers the drag to the parent first,
 * lets the WebView scroll what is left, and then offers the parent the part the page did not use.
 * lastY and nestedOffsetY carry the gesture from one event to the next. Every NestedScrollingChild
 * method forwards to the helper.
 */
package cn.net.evvotor.iframework.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A WebView that passes its vertical drags to a nested scrolling parent (e.g. a
 * CoordinatorLayout), which scrolls before and after the page does.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    /**
     * Created in init before setNestedScrollingEnabled is called, because that override reads it.
     */
    private NestedScrollingChildHelper childHelper;

    /**
     * Y of the previous event in this view's coordinates, corrected for any shift the parent made,
     * so the next delta is the finger's real travel.
     */
    private int lastY;

    /**
     * Filled by each dispatch with how far this view moved in the window; index 1 is the vertical
     * shift.
     */
    private final int[] scrollOffset = new int[2];

    private final int[] scrollConsumed = new int[2];

    // how far the parent has moved this view during the current gesture
    private int nestedOffsetY;

    public NestedScrollWebView(Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;
        // Works on a copy, so the offsets below never change the caller's event; the copy is
        // recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int eventY = (int) event.getY();
        // Shifts the event by the parent's total movement in this gesture, so the WebView gets
        // coordinates as if the view had not moved.
        event.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive while the finger moves up: lastY 500 and eventY 480 give 20 px for the
                // content to scroll.
                int deltaY = lastY - eventY;
                // the parent scrolls first
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // If the parent took 15 of those 20 px, 5 remain for the page; the parent's
                    // shift of the view is applied to the event, to the running total and to
                    // lastY.
                    deltaY -= scrollConsumed[1];
                    event.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastY = eventY - scrollOffset[1];
                } else {
                    lastY = eventY;
                }
                int oldScrollY = getScrollY();
                result = super.onTouchEvent(event);
                // the parent gets what the page did not scroll
                int consumedY = getScrollY() - oldScrollY;
                // The remainder goes to the parent as unconsumed, e.g. the 5 px a page already at
                // its end could not scroll.
                if (dispatchNestedScroll(0, consumedY, 0, deltaY - consumedY, scrollOffset)) {
                    nestedOffsetY += scrollOffset[1];
                    lastY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
