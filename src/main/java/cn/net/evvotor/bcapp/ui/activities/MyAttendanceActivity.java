/*
 * Shows a calendar of the user's attendance marks and a list of the records for the selected day.
 * Each date change from the calendar compares the new month and day with the last ones requested,
 * and starts a fetch only for what changed. Each fetch goes to doLastWork under its own key, and
 * its result is posted with next under that key, so onUpdateView can tell month data from day
 * data. Month data fills attendances, which getDateBg reads through getAttendanceCount. Day data
 * refills attendanceDetails, which the inner adapter reads directly.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResAttendance;
import cn.net.evvotor.bcapp.contract.res.ResAttendanceDetail;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.TimeFormat;
import cn.net.evvotor.iframework.widgets.IFCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MyAttendanceActivity extends IFAsyncActivity {

    /**
     * These keys pair each background request with its branch in onUpdateView, so the two must
     * differ.
     */
    private static final int LoadMonthDataCompleted = 474;
    private static final int LoadAttendanceCompleted = 29;
    @BindView(R.id.daySelect)
    IFCalendarView daySelect;
    @BindView(R.id.listView)
    RecyclerView listView;
    ItemAdapter adapter;
    /**
     * ItemAdapter and ItemHolder share this list. It is refilled in place rather than replaced, so
     * the adapter keeps reading the same list object.
     */
    ArrayList<ResAttendanceDetail> attendanceDetails = new ArrayList<>();
    Drawable greenBg;
    Drawable redBg;
    /**
     * These hold the last day and month requested, in yyyy-MM-dd and yyyy-MM form. They stay null
     * until the first date change, so the first call loads both.
     */
    String currentDate;
    String currentMonth;
    /**
     * Stays null until the first month load finishes; getAttendanceCount treats null as no marks.
     */
    ArrayList<ResAttendance> attendances;

    @Override
    public void initData() {
        // getDateBg picks between these: green for two or more records on a day, red for exactly
        // one.
        greenBg = ContextCompat.getDrawable(this, R.drawable.calendar_remind_bg);
        redBg = ContextCompat.getDrawable(this, R.drawable.calendar_remind_red_bg);

        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        // A 1-pixel bottom offset under every row leaves a thin gap between list items.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = 1;
            }
        });

        daySelect.setDateSelectChanged(new IFCalendarView.IDateSelectChanged() {

            @Override
            public void onDateChanged(Calendar calendar) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                SimpleDateFormat sdfAll = new SimpleDateFormat("yyyy-MM-dd");
                String monthStr = sdf.format(calendar.getTime());
                String dayStr = sdfAll.format(calendar.getTime());

                // Moving to another day in the same month gives the same yyyy-MM string, so only
                // the day request below runs. Crossing into a new month runs both requests.
                if(currentMonth == null || !currentMonth.equals(monthStr)){
                    currentMonth = monthStr;
                    doLastWork(LoadMonthDataCompleted,()->{
                        Result result = WebAPI.getAttendanceList(currentMonth, getSetting().getToken());
                        // A non-200 reply posts an empty list, which onUpdateView stores as the
                        // month's attendances.
                        if (result.code == 200) {
                            next(LoadMonthDataCompleted, result.data);
                        }else {
                            next(LoadMonthDataCompleted,new ArrayList<>());
                        }
                    });
                }

                // The lambda reads currentDate when it runs, not when it is created, so it
                // requests whatever day is stored at that moment.
                if(currentDate == null || !currentDate.equals(dayStr)){
                    currentDate = dayStr;
                    doLastWork(LoadAttendanceCompleted,()->{
                        Result result = WebAPI.getAttendance(currentDate, getSetting().getToken());
                        if (result.code == 200) {
                            next(LoadAttendanceCompleted, result.data);
                        }else {
                            // On failure, the empty result still reaches onUpdateView, which
                            // clears the rows rather than leaving the previous day's records.
                            next(LoadAttendanceCompleted,new ArrayList<>());
                        }
                    });
                }
            }

            @Override
            public Drawable getDateBg(Calendar calendar) {
                // For example, a day with count 3 gets greenBg and a day with count 1 gets redBg.
                // A day with no entry or a null count gets null, meaning no background.
                int count = getAttendanceCount(calendar);
                if(count == 1){
                    return redBg;
                }else if(count >= 2){
                    return greenBg;
                }
                return null;
            }
        });
    }

    /**
     * Returns the count of the first entry whose year, month and day match the given calendar.
     * Comparing fields means the time of day is ignored. Returns 0 when the list is null or empty,
     * the calendar is null, no entry matches, or the matching count is null.
     */
    private int getAttendanceCount(Calendar calendar){
        if(attendances != null && attendances.size() > 0){
            for(ResAttendance attendance : attendances){
                Calendar date = attendance.getTime();
                if(date != null && calendar != null){
                    if(date.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                        && date.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                        && date.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)){
                        if(attendance.count == null){
                            return 0;
                        }
                        return attendance.count;
                    }
                }
            }
        }
        return 0;
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onUpdateView(ViewData data) {
        switch (data.getKey()) {
            case LoadMonthDataCompleted:{
                // The field is replaced even with an empty list, but the calendar is asked to
                // redraw its marks only when the list has entries.
                attendances = data.getObj(null);
                if(attendances != null && attendances.size() > 0){
                    daySelect.updateRemindDate();
                }
                break;
            }
            case LoadAttendanceCompleted:{
                ArrayList<ResAttendanceDetail> list = data.getObj(null);
                // A null result keeps the current rows. Otherwise the shared list is cleared and
                // refilled, and the whole adapter is refreshed.
                if(list != null) {
                    attendanceDetails.clear();
                    attendanceDetails.addAll(list);

                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_attendance;
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(MyAttendanceActivity.this).inflate(R.layout.item_attendance, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.updateView(position);
        }

        @Override
        public int getItemCount() {
            // The count comes from the list filled in onUpdateView, which stays empty until the
            // first day load arrives.
            return attendanceDetails.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        TextView txvTime;
        TextView txvName;
        TextView txvType;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            txvTime = itemView.findViewById(R.id.txvTime);
            txvName = itemView.findViewById(R.id.txvName);
            txvType = itemView.findViewById(R.id.txvType);
        }

        /**
         * Binds the record at the given position: its time formatted as yyyy-MM-dd HH:mm:ss, then
         * the device name and the type.
         */
        public void updateView(int position) {
            if (attendanceDetails != null) {
                ResAttendanceDetail item = attendanceDetails.get(position);
                if (item != null) {
                    txvTime.setText(TimeFormat.getTimeString("yyyy-MM-dd HH:mm:ss",item.time));
                    txvName.setText(item.deviceName);
                    txvType.setText(item.type);
                }
            }
        }
    }
}
