/*
 * Deserialized attendance punch record. getTime turns the punchTime text into a Calendar, or
 * returns null.
 */
package cn.net.evvotor.bcapp.contract.res;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ResAttendance {
    @SerializedName("userUuid")
    public String userId;
    public String date;
    @SerializedName("punchTime")
    public String time;
    @SerializedName("punchNum")
    public Integer count;
    @SerializedName("punchStatus")
    public Integer status;

    /**
     * Returns null for a null or empty time. It also returns null when parsing fails; for example,
     * "12:30" lacks the date part and is rejected.
     */
    public Calendar getTime() {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // The pattern is parsed in the device's default time zone and locale.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (Exception e) {

        }

        return null;
    }
}
