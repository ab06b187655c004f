/*
 * Creates a time-limited visitor authorization. On start it loads the places the user may
 * authorize, and a failed load gives an empty list. The user then picks a place and start and end
 * times through picker dialogs. onSubmit checks these choices and sends them with WebAPI.addAuth;
 * on success it opens CodeShareActivity with the returned id and end time and finishes. Results
 * come back through next() keys handled in onUpdateView: LoadAuthList stores the list,
 * AddAuthSuccess opens the share screen and AddAuthCompleted dismisses the busy dialog.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResAddAuth;
import cn.net.evvotor.bcapp.contract.res.ResAuth;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.fragments.BusyDialogFragment;
import cn.net.evvotor.bcapp.ui.fragments.SinglePickerFragment;
import cn.net.evvotor.bcapp.ui.fragments.TimePickerFragment;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AddVisitorActivity extends IFAsyncActivity {
    /**
     * Message keys linking the work started in initData and onSubmit to the cases in onUpdateView.
     */
    private static final int LoadAuthList = 986;
    private static final int AddAuthCompleted = 998;
    private static final int AddAuthSuccess = 968;
    @BindView(R.id.txvPermission)
    TextView txvPermission;
    @BindView(R.id.txvEndTime)
    TextView txvEndTime;
    @BindView(R.id.txvStartTime)
    TextView txvStartTime;
    /**
     * Both stay null until picked, and submit refuses while either is null.
     */
    Calendar startTime = null;
    Calendar endTime = null;
    /**
     * Null until LoadAuthList arrives; onPermission treats null and empty alike and shows the
     * no-places toast.
     */
    ArrayList<ResAuth> authList;
    ResAuth selectedAuth;

    @Override
    public void initData() {
        // Both times are still null here, so setTextDate leaves the fields with their layout text.
        setTextDate();
        doWaitWork(LoadAuthList, () -> {
            Result result = WebAPI.getAuthList(getSetting().getToken());
            if (result.code == 200) {
                next(LoadAuthList, result.data);
            } else {
                // A failed load sends an empty list rather than null, so authList becomes empty
                // and onPermission shows the no-places toast.
                next(LoadAuthList, new ArrayList<ResAuth>());
            }
        });
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        switch (data.getKey()) {
            case LoadAuthList:
                // If no object is carried, authList keeps its earlier value.
                ArrayList<ResAuth> obj = data.getObj(null);
                if (obj != null) {
                    this.authList = obj;
                }
                break;
            case AddAuthSuccess:
                ResAddAuth dataObj = data.getObj(null);
                if (dataObj != null) {
                    // The share screen gets the server's id and end time plus the place name and
                    // period as displayed (yyyy-MM-dd HH:mm), with a fixed suffix appended.
                    startActivity(new Intent(this,
                            CodeShareActivity.class)
                            .putExtra("endTime", dataObj.endTime)
                            .putExtra("uid", dataObj.id)
                            .putExtra("name", txvPermission.getText().toString())
                            .putExtra("time", "有效期:" + txvStartTime.getText().toString() + " 至 " + txvEndTime.getText().toString()
                                    + "[限10次]"));
                    // After finish this screen is gone, so backing out of the share screen does
                    // not return here.
                    finish();
                }
                break;
            case AddAuthCompleted:
                // Arrives after both success and failure and closes the busy dialog opened in
                // onSubmit.
                BusyDialogFragment.newInstance(hashCode()).onlyDismiss();
                break;
        }
    }

    @OnClick(R.id.txvPermission)
    public void onPermission(View view) {
        if (authList != null && authList.size() > 0) {
            // A null entry gets an empty label, so label indexes stay aligned with authList.
            final String[] display = new String[authList.size()];
            int index = 0;
            while (index < authList.size()) {
                ResAuth auth = authList.get(index);
                display[index] = auth == null ? "" : auth.name;
                index++;
            }
            // Id hashCode() + 2 differs from the busy dialog's hashCode() and from the time
            // pickers' hashCode() + 1.
            SinglePickerFragment.newInstance(hashCode() + 2, display, new SinglePickerFragment.ISelectResult() {
                @Override
                public void onOK(int position) {
                    txvPermission.setText(display[position]);
                    // The bounds check keeps the chosen label from being used if the list no
                    // longer has that index.
                    if (authList != null && position < authList.size()) {
                        selectedAuth = authList.get(position);
                    }
                }

                @Override
                public void onCancel() {

                }
            }).onlyOneOpen(getSupportFragmentManager());
        } else {
            Toast.makeText(this, "无可授权地点", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.txvEndTime)
    public void onEndTime(View view) {
        // The current endTime, null at first, is the picker's starting value; both time pickers
        // share id hashCode() + 1.
        TimePickerFragment.newInstance(hashCode() + 1, endTime, new TimePickerFragment.ISelectResult() {
            @Override
            public void onOK(Calendar selectTime) {
                endTime = selectTime;
                setTextDate();
            }

            @Override
            public void onCancel() {

            }
        }).onlyOneOpen(getSupportFragmentManager());
    }

    @OnClick(R.id.txvStartTime)
    public void onStartTime(View view) {
        TimePickerFragment.newInstance(hashCode() + 1, startTime, new TimePickerFragment.ISelectResult() {
            @Override
            public void onOK(Calendar selectTime) {
                startTime = selectTime;
                setTextDate();
            }

            @Override
            public void onCancel() {

            }
        }).onlyOneOpen(getSupportFragmentManager());
    }

    @OnClick(R.id.txvSubmit)
    public void onSubmit(View view) {
        if (selectedAuth == null) {
            Toast.makeText(this, "请选择授权地点", Toast.LENGTH_SHORT).show();
            return;
        }
        if (startTime == null) {
            Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (endTime == null) {
            Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
            return;
        }

        // Compares whole minutes, dropping seconds and milliseconds; a start of 10:00:30 and an
        // end of 10:00:50 fall in the same minute and are refused.
        if (startTime.getTimeInMillis() / (1000 * 60) >= endTime.getTimeInMillis() / (1000 * 60)) {
            Toast.makeText(this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
            return;
        }

        // Three days is 3*24*60 = 4320 minutes; a span of exactly 4320 minutes passes, and 4321 is
        // refused.
        if ((endTime.getTimeInMillis() / (1000 * 60)) -
                (startTime.getTimeInMillis() / (1000 * 60)) > 3 * 24 * 60) {
            Toast.makeText(this, "授权时间不能超过3天", Toast.LENGTH_SHORT).show();
            return;
        }
        BusyDialogFragment.newInstance(hashCode()).onlyOneOpen(getSupportFragmentManager());
        // The server format includes seconds, unlike the on-screen format in setTextDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        doWaitWork(AddAuthCompleted, () -> {
            // The lambda reads selectedAuth, startTime and endTime when it runs, not as they were
            // at submit.
            Result result = WebAPI.addAuth(selectedAuth.id, format.format(startTime.getTime()),
                    format.format(endTime.getTime()), getSetting().getToken());
            if (result.code == 200) {
                next(AddAuthSuccess, result.data);
            } else {
                next(ShowToast, result.message);
            }
            // Sent in both outcomes, after the success data or the error toast.
            next(AddAuthCompleted, 0);
        });
    }

    /**
     * Shows only the times already picked, to the minute; a null time leaves its field unchanged.
     */
    private void setTextDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (startTime != null) {
            txvStartTime.setText(format.format(startTime.getTime()));
        }
        if (endTime != null) {
            txvEndTime.setText(format.format(endTime.getTime()));
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_visitor;
    }
}
