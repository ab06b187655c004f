/*
 * Formats date strings and Dates for display. The three-argument getString reparses a string into
 * any output pattern. The two-argument getString and getString(Date) show the clock time for
 * today, a fixed label for yesterday and yyyy/MM/dd otherwise, while getTimeString shows only the
 * clock time. Empty input, a null Date or a parse failure yields an empty string.
 */
package cn.net.evvotor.iframework.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormat {
    /**
     * Shared static formatters for HH:mm and yyyy/MM/dd, built with the default locale and time
     * zone.
     */
    static SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm"), sdfDate = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Example: input pattern HH:mm:ss, output pattern H:mm and string 09:05:30 give 9:05. A
     * pattern that fails to parse the string is logged, and "" is returned.
     */
    public static String getString(String inputFormat, String outputFormat, String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }

        try {
            SimpleDateFormat formatter = new SimpleDateFormat(inputFormat);
            Date d = formatter.parse(dateString);

            formatter = new SimpleDateFormat(outputFormat);
            return formatter.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getString(String format, String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }

        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);

            return getString(formatter.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getString(Date date) {
        if (date == null) {
            return "";
        }

        Calendar d = Calendar.getInstance();
        d.setTime(date);
        // Both calendars come from the current clock; yesterday is now minus one day.
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(System.currentTimeMillis());
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(t.getTimeInMillis());
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        // YEAR is compared as well because DAY_OF_YEAR repeats every year; on the first day of a
        // year, yesterday lands on the previous year's last day, and Calendar carries the year
        // back with it. A date on any later day falls through to the full date.
        if (t.get(Calendar.YEAR) == d.get(Calendar.YEAR) && t.get(Calendar.DAY_OF_YEAR) == d.get(Calendar.DAY_OF_YEAR)) {
            return sdfTime.format(date);
        }else if (yesterday.get(Calendar.YEAR) == d.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == d.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }else {
            return sdfDate.format(date);
        }
    }

    public static String getTimeString(Date date) {
        if (date == null) {
            return "";
        }

        return sdfTime.format(date);
    }

    public static String getTimeString(String format, String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }

        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            return getTimeString(formatter.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }
}
