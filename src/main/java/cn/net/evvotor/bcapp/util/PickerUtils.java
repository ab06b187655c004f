/*
 * Narrows the number wheels inside a DatePicker and TimePicker and recolors a NumberPicker's
 * divider. Wheels are found by walking child views, and widths are assigned in the order the
 * wheels are found. The divider color is set through reflection on a private field.
 */
package cn.net.evvotor.bcapp.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置时间控件Picker的宽度
 */
public class PickerUtils {
    public static void setDateAndTimePickerDefaultWidth(Context context, DatePicker datePicker, TimePicker timePicker){
        // Converts dp to pixels by screen density, e.g. at density 2.0, 92 dp becomes 184 px; the
        // cast truncates fractions.
        int dateYearWidth = (int)(92 * (context.getResources().getDisplayMetrics().density));//dp
        int dateMonthWidth = (int)(64 * (context.getResources().getDisplayMetrics().density));//dp
        int dateDayWidth = (int)(64 * (context.getResources().getDisplayMetrics().density));//dp
        int timeHourWidth = (int)(30 * (context.getResources().getDisplayMetrics().density));//dp
        resizePicker(datePicker, new int[]{dateYearWidth, dateMonthWidth, dateDayWidth});
        // Only the first two wheels found in the time picker get a width, both the same.
        resizePicker(timePicker, new int[]{timeHourWidth, timeHourWidth});
    }

    /**
     * 调整FrameLayout中NumberPicker的宽度
     */
    public static void resizePicker(FrameLayout tp, int[] widths) {
        if (widths == null || widths.length < 0) {
            return;
        }
        List<NumberPicker> npList = findNumberPicker(tp);
        if (npList != null && npList.size() > 0) {
            // Widths are matched to wheels by index; wheels beyond the array keep their layout,
            // and extra widths are ignored.
            for (int i = 0; i < npList.size(); i++) {
                if (i < widths.length) {
                    NumberPicker np = npList.get(i);
                    resizeNumberPicker(np, widths[i]);
                }
            }
        }
    }

    /**
     * 得到viewGroup里面的numberPicker组件
     *
     * @param viewGroup FrameLayout
     * @return List<NumberPicker>
     */
    private static List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<>();
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    // Only LinearLayout children are searched. The first one holding any wheel
                    // returns at once, discarding wheels collected so far and skipping later
                    // siblings.
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * 调整numberpicker大小
     */
    private static void resizeNumberPicker(NumberPicker np, int width) {
        // Replaces the wheel's layout params entirely; the 10 left margin is in pixels, not dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10,0, 0, 0);
        np.setLayoutParams(lp);
    }

    /**
     * 设置NumberPicker的分割线颜色
     *
     * @param picker NumberPicker控件
     */
    public static void setNumberPickerDividerColor(NumberPicker picker, int ntColor) {
        // If no field with this name exists, the loop finds nothing and the picker is left
        // unchanged.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(ntColor);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


}
