/*
 * Shows a bottom dialog with five wheels for year, month, day, hour and minute and returns the
 * chosen moment as a Calendar through ISelectResult. Each wheel holds the raw Calendar field
 * value, so the month wheel runs from 0 to 11. A change to a wheel recomputes the ranges below it
 * in a cascade from checkMonthCount to checkDayCount to checkHourCount to checkMinuteCount. Each
 * step starts at today's value when every higher wheel equals today's, which blocks earlier times
 * on those values. initData seeds the wheels from currentTime, or from now if it is null, before
 * it attaches the listeners.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.util.PickerUtils;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFDialogFragment;
import cn.net.evvotor.iframework.widgets.IFCalendarView;
import cn.net.evvotor.iframework.widgets.IFNumberPicker;

import java.util.Calendar;
import java.util.HashMap;

public class TimePickerFragment extends IFDialogFragment {
    @BindView(R.id.pickerYear)
    IFNumberPicker pickerYear;
    @BindView(R.id.pickerMonth)
    IFNumberPicker pickerMonth;
    @BindView(R.id.pickerDay)
    IFNumberPicker pickerDay;
    @BindView(R.id.pickerHour)
    IFNumberPicker pickerHour;
    @BindView(R.id.pickerMinute)
    IFNumberPicker pickerMinute;
    /**
     * The initial selection; initData replaces null with now. Its year also sets the year wheel to
     * that year and the next.
     */
    Calendar currentTime;
    /**
     * Read once when the fragment object is built; every lower bound compares against this moment,
     * even when newInstance reuses the fragment later.
     */
    Calendar today = Calendar.getInstance();
    ISelectResult selectResult;

    /**
     * Indexed by Calendar.MONTH, so entry i is the label for month value i.
     */
    String[] totalMonth = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};

    public static TimePickerFragment newInstance(int requestCode, Calendar currentTime, ISelectResult selectResult) {
        TimePickerFragment fragment = (TimePickerFragment) getDialogFragment(requestCode);
        if (fragment != null) {
            fragment.currentTime = currentTime;
            fragment.selectResult = selectResult;
            return fragment;
        }
        fragment = new TimePickerFragment();
        fragment.currentTime = currentTime;
        fragment.selectResult = selectResult;
        addDialogFragment(requestCode, fragment);
        return fragment;
    }

    @Override
    public void initData(HashMap<String, CacheData> cacheDataHashMap) {
        super.initData(cacheDataHashMap);
        PickerUtils.setNumberPickerDividerColor(pickerYear, 0xFFDDDDDD);
        PickerUtils.setNumberPickerDividerColor(pickerMonth, 0xFFDDDDDD);
        PickerUtils.setNumberPickerDividerColor(pickerDay, 0xFFDDDDDD);
        PickerUtils.setNumberPickerDividerColor(pickerHour, 0xFFDDDDDD);
        PickerUtils.setNumberPickerDividerColor(pickerMinute, 0xFFDDDDDD);

        if (currentTime == null)
            currentTime = Calendar.getInstance();

        pickerYear.setWrapSelectorWheel(true);
        // The year wheel offers only currentTime's year and the following one, with year labels
        // shown.
        pickerYear.setMinValue(currentTime.get(Calendar.YEAR));
        pickerYear.setMaxValue(currentTime.get(Calendar.YEAR) + 1);
        pickerYear.setDisplayedValues(new String[]{currentTime.get(Calendar.YEAR) + "年", (currentTime.get(Calendar.YEAR) + 1) + "年"});
        pickerYear.setValue(currentTime.get(Calendar.YEAR));

        // The month range is built before setValue so the value falls inside it. Each check runs
        // here with currentTime's fields because the listeners are attached only at the end.
        checkMonthCount(currentTime.get(Calendar.YEAR));
        pickerMonth.setWrapSelectorWheel(true);
        pickerMonth.setValue(currentTime.get(Calendar.MONTH));

        pickerDay.setWrapSelectorWheel(true);
        checkDayCount(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH));
        pickerDay.setValue(currentTime.get(Calendar.DAY_OF_MONTH));

        pickerHour.setWrapSelectorWheel(true);
        checkHourCount(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH));
        pickerHour.setValue(currentTime.get(Calendar.HOUR_OF_DAY));

        pickerMinute.setWrapSelectorWheel(true);
        checkMinuteCount(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH), currentTime.get(Calendar.HOUR_OF_DAY));
        pickerMinute.setValue(currentTime.get(Calendar.MINUTE));

        // Each listener passes the new value with the current higher wheels, so one change
        // reranges every wheel below it.
        pickerYear.setOnValueChangedListener((picker, oldVal, newVal) -> checkMonthCount(newVal));
        pickerMonth.setOnValueChangedListener((picker, oldVal, newVal) -> checkDayCount(pickerYear.getValue(), newVal));
        pickerDay.setOnValueChangedListener((picker, oldVal, newVal) -> checkHourCount(pickerYear.getValue(), pickerMonth.getValue(), newVal));
        pickerHour.setOnValueChangedListener((picker, oldVal, newVal) -> checkMinuteCount(pickerYear.getValue(), pickerMonth.getValue(), pickerDay.getValue(), newVal));
    }

    // In the current year, months before the current one are not selectable
    private void checkMonthCount(int year) {
        // Example: in the current year with today's month index 4, start is 4, giving eight labels
        // from the fifth entry and the range 4..11. Any other year gives all 12 labels and the
        // range 0..11.
        int start = today.get(Calendar.YEAR) == year ? today.get(Calendar.MONTH) : 0;
        String[] month = new String[12 - start];
        for (int i = 0; i < month.length; i++)
            month[i] = totalMonth[i + start];
        // Labels are cleared before the range changes so the old array never has to match the new
        // min and max; the new labels are set afterwards.
        pickerMonth.setDisplayedValues(null);
        pickerMonth.setMinValue(start);
        pickerMonth.setMaxValue(start + month.length - 1);
        pickerMonth.setDisplayedValues(month);
        // Uses the month wheel's value after the range change, so the day wheel follows it.
        checkDayCount(year, pickerMonth.getValue());
    }

    private void checkDayCount(int year, int month) {
        // The result of getDays is used as the last day number. Example: with 31 and today being
        // the 20th of this month, start is 20, giving twelve labels for 20..31. Otherwise start is
        // 1.
        int totalDay = IFCalendarView.getDays(year, month);
        int start = (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month) ? today.get(Calendar.DAY_OF_MONTH) : 1;
        String[] day = new String[totalDay - start + 1];
        for (int i = 0; i < day.length; i++)
            day[i] = (i + start) + "日";
        pickerDay.setDisplayedValues(null);
        pickerDay.setMinValue(start);
        pickerDay.setMaxValue(start + day.length - 1);
        pickerDay.setDisplayedValues(day);
        checkHourCount(year, month, pickerDay.getValue());
    }

    private void checkHourCount(int year, int month, int day) {
        // Example: on today's date with hour 15, start is 15, giving nine labels for 15..23. The
        // max stays 23 in either case.
        int start = (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) == day) ? today.get(Calendar.HOUR_OF_DAY) : 0;
        String[] hour = new String[24 - start];
        for (int i = 0; i < hour.length; i++)
            hour[i] = (i + start) + "时";
        pickerHour.setDisplayedValues(null);
        pickerHour.setMinValue(start);
        pickerHour.setMaxValue(23);
        pickerHour.setDisplayedValues(hour);
        checkMinuteCount(year, month, day, pickerHour.getValue());
    }

    private void checkMinuteCount(int year, int month, int day, int hour) {
        // The minute lower bound applies only within today's current hour. At minute 42, for
        // example, there are eighteen labels for 42..59.
        int start = (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) == day && today.get(Calendar.HOUR_OF_DAY) == hour) ? today.get(Calendar.MINUTE) : 0;
        String[] minute = new String[60 - start];
        for (int i = 0; i < minute.length; i++)
            minute[i] = (i + start) + "分";
        pickerMinute.setDisplayedValues(null);
        pickerMinute.setMinValue(start);
        pickerMinute.setMaxValue(59);
        pickerMinute.setDisplayedValues(minute);
    }

    @Override
    public ShowStyles getShowStyle() {
        return ShowStyles.Bottom;
    }

    public static interface ISelectResult {
        void onOK(Calendar selectTime);

        void onCancel();
    }

    @OnClick(R.id.txvCancel)
    public void onCancel(View view) {
        if (selectResult != null)
            selectResult.onCancel();
        dismiss();
    }

    @OnClick(R.id.txvOK)
    public void onOK(View view) {
        if (selectResult != null) {
            Calendar response = Calendar.getInstance();
            // Picker values are Calendar field values, so they go straight into set. Seconds
            // become 0, while milliseconds keep the value from getInstance because this set
            // overload leaves them alone.
            response.set(pickerYear.getValue(), pickerMonth.getValue(), pickerDay.getValue(), pickerHour.getValue(), pickerMinute.getValue(), 0);
            selectResult.onOK(response);
        }
        dismiss();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_time_picker;
    }
}
