/*
 * Places children left to right in rows that wrap when the next child would pass the view's width.
 * onMeasure and onLayout run the same row-breaking walk, so the layout follows the measured rows
 * when both see the same width. Children marked GONE are skipped. Margins are read only when a
 * child's layout params are LinearLayout.LayoutParams; other params contribute none.
 */
package cn.net.evvotor.iframework.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FlowGroupView extends ViewGroup {

    public FlowGroupView(Context context) {
        super(context);
    }

    public FlowGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is always the spec size. The height adds up one height per row, taken from the
        // row's tallest child.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int count = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // A height spec of 0 is UNSPECIFIED with size 0, so each child takes its natural
            // height, while the width spec is this view's own.
            measureChild(child, widthMeasureSpec, 0);
            int childwidth = child.getMeasuredWidth();
            int childheight = child.getMeasuredHeight();

            int topMargin = 0, bottomMargin = 0, rightMargin = 0, leftMargin = 0;
            if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)child.getLayoutParams();
                leftMargin = lp.leftMargin;
                rightMargin = lp.rightMargin;
                topMargin = lp.topMargin;
                bottomMargin = lp.bottomMargin;
            }
            childwidth += leftMargin + rightMargin;
            lineWidth += childwidth;

            // Example: width 250 and three children 100 wide. Children 1 and 2 share row 1 and
            // child 3 wraps, so height = max(h1, h2) + h3.
            // A child wider than the whole width still gets a row of its own.
            if (lineWidth > width && lineWidth > childwidth) {
                height += lineHeight;
                lineHeight = 0;
                lineWidth = childwidth;
            }
            lineHeight = Math.max(lineHeight, childheight + topMargin + bottomMargin);
        }
        // The loop never closes the last row, so its height is added here; with no visible
        // children the height is 0. Padding is not added.
        setMeasuredDimension(width, height + lineHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        int lineTop = 0;
        // Width comes from the actual bounds rather than the spec, and rows start at x = 0 with no
        // padding offset.
        int width = r - l;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childwidth = child.getMeasuredWidth();
            int childheight = child.getMeasuredHeight();

            int topMargin = 0, bottomMargin = 0, rightMargin = 0, leftMargin = 0;
            if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)child.getLayoutParams();
                leftMargin = lp.leftMargin;
                rightMargin = lp.rightMargin;
                topMargin = lp.topMargin;
                bottomMargin = lp.bottomMargin;
            }

            int cwidth = childwidth + leftMargin + rightMargin;

            lineWidth += cwidth;

            if (lineWidth > width && lineWidth > cwidth) {
                lineTop += lineHeight;
                lineHeight = 0;
                lineWidth = cwidth;
            }
            lineHeight = Math.max(lineHeight, childheight + topMargin + bottomMargin);

            // lineWidth is the running right edge, margins included, of the current row, and
            // lineTop its top edge.
            int left = lineWidth - childwidth - rightMargin, top = lineTop + topMargin, right = lineWidth,
                    bottom = top + childheight + bottomMargin;
            // Example: width 250, children 100 wide with margins of 5 on each side. The first
            // child starts at left 5 and the second at 115. A third would push the row to 330, so
            // it starts a new row at left 5, with top equal to the first row's height plus its top
            // margin.
            child.layout(left, top, right, bottom);
        }
    }
}
