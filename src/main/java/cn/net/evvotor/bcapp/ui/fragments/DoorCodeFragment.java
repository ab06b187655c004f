/*
 * Shows a door QR code tied to the logged-in user, plus buttons for remote, Bluetooth and visitor
 * door opening. The periodic updateCode task draws the code at the image's measured width, valid
 * until endTime, and hands the bitmap to next under ShowDoorCode. onUpdateView matches that key
 * and puts the bitmap on screen. onCacheToView reacts to cached login, door, advert and message
 * data, and stores the phone number and door list that the Bluetooth path needs later. A Bluetooth
 * open runs onDoors, then checkBTAndOpen, then startOpenBTDoor; its progress dialog is closed by
 * the result key, a timeout or onDestroyView.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.res.ResBanner;
import cn.net.evvotor.bcapp.contract.res.ResDoorItem;
import cn.net.evvotor.bcapp.contract.res.ResDoors;
import cn.net.evvotor.bcapp.contract.view.AdvertData;
import cn.net.evvotor.bcapp.contract.view.DoorsData;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.bcapp.contract.view.ReadSystemMsg;
import cn.net.evvotor.bcapp.ui.activities.AddVisitorActivity;
import cn.net.evvotor.bcapp.ui.activities.LoginActivity;
import cn.net.evvotor.bcapp.ui.activities.SysMsgActivity;
import cn.net.evvotor.bcapp.util.BluetoothDoor;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseActivity;
import cn.net.evvotor.iframework.ui.IFBaseFragment;
import cn.net.evvotor.iframework.ui.PermissionsHelper;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.ui.permission.IRequestPermissionsResult;
import cn.net.evvotor.iframework.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DoorCodeFragment extends IFBaseFragment {
    /**
     * Key for code bitmaps, shared by next, doWaitWork and the matching branch in onUpdateView.
     */
    private final static int ShowDoorCode = 198;
    ArrayList<ResBanner> ads;
    /**
     * Expiry of the current code in epoch seconds; the starting value 0 makes the first updateCode
     * run pick a fresh expiry.
     */
    private long endTime = 0;
    /**
     * Measured width of imgCode in pixels; it stays 0 until the first layout, and updateCode draws
     * nothing while it is 0.
     */
    private int imgSize = 0;
    private Bitmap CurrentCode = null;
    @BindView(R.id.imgCode)
    ImageView imgCode;
    @BindView(R.id.txvCodeTip)
    TextView txvCodeTip;
    @BindView(R.id.msgRemind)
    ImageView msgRemind;
    @BindView(R.id.imgNoDoors)
    ImageView imgNoDoors;
    @BindView(R.id.txvNoDoors)
    TextView txvNoDoors;
    @BindView(R.id.onRemoteOpen)
    View onRemoteOpen;
    @BindView(R.id.onDoorList)
    View onDoorList;
    @BindView(R.id.onAuth)
    View onAuth;


    RemoteOpenFragment remoteOpen;
    private ArrayList<ResDoors> doors;
    /**
     * Number of door groups from the last DoorsData; 0 hides the code and buttons and makes a tap
     * on the code do nothing.
     */
    private int doorCount = 0;
    ReadSystemMsg systemMsg;


    @Override
    public void onUpdateView(ViewData data) {
        // A null bitmap leaves the previous code and tip in place.
        if (data.getKey() == ShowDoorCode) {
            Bitmap bitmap = data.getObj(null);
            if (bitmap != null) {
                txvCodeTip.setText("");
                CurrentCode = bitmap;
                imgCode.setImageBitmap(CurrentCode);
            }
        } else if (data.getKey() == BluetoothDoor.OpenBTDoorResult) {
            // The toast shows only while the dialog is still up, so a result that arrives after
            // the timeout result or after onDestroyView shows no message.
            if (pd != null) {
                pd.cancel();
                pd = null;
                boolean open = data.getBool(false);
                Toast.makeText(getContext(), open ? "开门成功" : "开门失败", Toast.LENGTH_SHORT).show();
            }
            // The scan stops on every result, success or failure, whether or not a dialog was
            // showing.
            if (bluetoothDoor != null)
                bluetoothDoor.stopScan();
        }
    }

    private Runnable updateCode = () -> {
        // Needs a measured size and a logged-in user; otherwise the run is skipped and the old
        // image stays.
        if (imgSize > 0 && getSetting().isLogin()) {
            //有效期结束前10秒生成下一个
            // The periodic task runs every 30 s, so a code that would run out before the next run
            // plus 10 s is renewed now.
            if (endTime - 30 - 10 <= System.currentTimeMillis() / 1000) {
                // New codes last 60 s. At now 1000 with endTime 0, 0 - 40 <= 1000 gives endTime
                // 1060. A run at 1015 keeps 1060 since 1020 > 1015, while a run at 1020 or later
                // moves it to that now plus 60.
                endTime = System.currentTimeMillis() / 1000 + 60;
            }
            // The bitmap is redrawn on every run even when endTime is unchanged, and is always
            // imgSize by imgSize.
            Bitmap bitmap = ImageUtils.createDoorCode(endTime, getSetting().getUserId(), imgSize, 0);
            next(ShowDoorCode, bitmap);
        }
    };

    @Override
    public void initData(HashMap<String, CacheData> caches) {
        // The size is only known after layout, so the periodic code task is started from the first
        // layout pass.
        imgCode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the resize below, which causes another layout, cannot start a
                // second periodic task.
                imgCode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params = imgCode.getLayoutParams();
                // Setting the height to the width makes the view square to match the square code.
                params.height = imgCode.getWidth();
                imgCode.setLayoutParams(params);
                imgSize = imgCode.getWidth();
                doRateWork(true, updateCode, 30);
            }
        });
        super.initData(caches);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_door_code;
    }

    @Override
    public void onCacheToView(String key, CacheData cacheData) {
        // A login starts a code refresh and restores the unread-message badge; a logout clears the
        // image and hides the badge.
        if (LoginUser.Key.equals(key)) {
            if (getSetting().isLogin()) {
                LoginUser user = cacheData.get(LoginUser.class);
                if (user != null) {
                    // Kept for the Bluetooth open; onDoors refuses to continue while it is empty.
                    phoneNumber = user.getUserName("");
                }
                txvCodeTip.setText("");
                doWaitWork(true, ShowDoorCode, updateCode);

                msgRemind.setVisibility(systemMsg != null && systemMsg.hasUnReadMsg() ? View.VISIBLE : View.INVISIBLE);

            } else {
                txvCodeTip.setText("「 登录后二维码可见 」");
                imgCode.setImageBitmap(null);
                msgRemind.setVisibility(View.INVISIBLE);
            }
        } else if (AdvertData.Key.equals(key)) {
            ads = cacheData.get(AdvertData.class).getDoorAd();
            if (ads != null) {
            }
        } else if (DoorsData.Key.equals(key)) {
            DoorsData doorsData = cacheData.get(DoorsData.class);
            if (doorsData != null) {
                doors = doorsData.getDoors();
                // A null list counts as no doors.
                doorCount = doors == null ? 0 : doors.size();
                if (doorCount == 0) {
                    imgCode.setVisibility(View.INVISIBLE);
                    onRemoteOpen.setVisibility(View.INVISIBLE);
                    onDoorList.setVisibility(View.INVISIBLE);
                    onAuth.setVisibility(View.INVISIBLE);
                    imgNoDoors.setVisibility(View.VISIBLE);
                    txvNoDoors.setVisibility(View.VISIBLE);
                } else {
                    imgCode.setVisibility(View.VISIBLE);
                    onRemoteOpen.setVisibility(View.VISIBLE);
                    onDoorList.setVisibility(View.VISIBLE);
                    onAuth.setVisibility(View.VISIBLE);
                    imgNoDoors.setVisibility(View.INVISIBLE);
                    txvNoDoors.setVisibility(View.INVISIBLE);

                    // Only the non-empty branch requests a code; the empty branch hides imgCode
                    // without clearing its bitmap.
                    doWaitWork(true, ShowDoorCode, updateCode);
                }
            }
        } else if (ReadSystemMsg.Key.equals(key)) {
            systemMsg = cacheData.get(ReadSystemMsg.class);
            // Same badge rule as the login branch, so the badge shows only for a logged-in user
            // with unread messages.
            msgRemind.setVisibility(getSetting().isLogin() && systemMsg != null && systemMsg.hasUnReadMsg() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @OnClick(R.id.onRemoteOpen)
    public void onRemoteOpen(View v) {
        if (!getSetting().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        // One dialog fragment is created lazily and reused; show is skipped while its dialog is
        // already on screen, so repeated taps do not stack copies.
        if (remoteOpen == null) {
            remoteOpen = new RemoteOpenFragment();
        }
        if (remoteOpen.getDialog() == null || !remoteOpen.getDialog().isShowing())
            remoteOpen.show(getChildFragmentManager(), "");
    }

    private String phoneNumber;
    BluetoothDoor bluetoothDoor;

    @OnClick(R.id.onDoorList)
    public void onDoors(View v) {
        if (!getSetting().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        // The checks run in order: login, Android 5.0 or newer, then a phone number. Each failure
        // gives its own message or opens the login screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(getContext(), "蓝牙开门仅支持Android5.0以上手机", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getContext(), "无法获取手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The BluetoothDoor exists only after permissions were granted, so later taps skip the
        // permission request. A denial leaves it null, and the next tap asks again.
        if (bluetoothDoor == null) {
            // The cast requires the hosting activity to be an IFBaseActivity.
            PermissionsHelper.requestBluetooth((IFBaseActivity) getContext(), new IRequestPermissionsResult() {
                @Override
                public void onAllGranted() {
                    bluetoothDoor = new BluetoothDoor(getContext(), phoneNumber);
                    checkBTAndOpen();
                }

                @Override
                public void onDenied(String[] permissions) {
                    Toast.makeText(getContext(), "蓝牙开门功能需要蓝牙权限", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            checkBTAndOpen();
        }
    }

    /**
     * Request code 1 ties the enable-Bluetooth prompt to the branch in onActivityResult that calls
     * startOpenBTDoor.
     */
    private void checkBTAndOpen() {
        if (!bluetoothDoor.bluetoothEnable()) {
            Intent bluetoothOpen = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(bluetoothOpen, 1);
        } else {
            startOpenBTDoor();
        }
    }

    private void startOpenBTDoor() {
        // Checked again here because onActivityResult calls this directly after the prompt; if
        // Bluetooth is still off, nothing happens and no message is shown.
        if (!bluetoothDoor.bluetoothEnable())
            return;
        HashMap<String, ResDoorItem> doorHashMap = new HashMap<>();
        // A null door list gives an empty map, which is still passed to openDoor.
        for (ResDoors group : this.doors == null ? new ArrayList<ResDoors>() : this.doors) {
            if (group == null || group.child == null)
                continue;

            for (ResDoorItem door : group.child) {
                // Doors lacking an id, MAC or key are skipped. Ids are upper-cased, so ids that
                // differ only in case collapse to one entry, and the later one wins.
                if (!TextUtils.isEmpty(door.Id) && !TextUtils.isEmpty(door.hardware_mac) && !TextUtils.isEmpty(door.hardware_key)) {
                    doorHashMap.put(door.Id.toUpperCase(), door);
                }
            }
        }
        // The dialog and timeout appear only when openDoor returns true; false leaves the screen
        // unchanged.
        if (bluetoothDoor.openDoor(doorHashMap)) {
            // The existing dialog is reused on repeat clicks. Each successful openDoor schedules
            // its own timeout, which ends only its own attempt.
            int attempt = ++openAttempt;
            if (pd == null) {
                pd = new ProgressDialog(getContext());
                pd.setMessage("正在开门...");
                pd.setCanceledOnTouchOutside(false);
                pd.show();
            }

            //10秒后自动关闭
            doDelayWork(() -> {
                // A newer attempt has bumped openAttempt, so this older timeout does nothing.
                if (attempt != openAttempt)
                    return;
                if (bluetoothDoor != null) {
                    bluetoothDoor.stopScan();
                    bluetoothDoor.resetOpenState();
                }
                // Reports failure through the same key as a real result, which closes the dialog
                // and shows the failure toast.
                next(BluetoothDoor.OpenBTDoorResult, false);
            }, 10);
        }
    }

    ProgressDialog pd;
    /**
     * Counts successful openDoor calls; each timeout compares its captured value with this to tell
     * whether it belongs to the latest attempt.
     */
    private volatile int openAttempt = 0;

    @OnClick(R.id.onAuth)
    public void onAuth(View v) {
        if (!getSetting().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        startActivity(new Intent(getContext(), AddVisitorActivity.class));
    }

    @OnClick(R.id.imgCode)
    public void onShowCode(View v) {
        // Tapping the code forces a refresh, but only when the user is logged in and doors exist,
        // the same cases in which the code is shown.
        if (getSetting().isLogin() && doorCount > 0) {
            doWaitWork(true, ShowDoorCode, updateCode);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bitmap reference, since the view that showed it is gone with the view tree.
        CurrentCode = null;
        // An open in progress ends with the screen.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        if (bluetoothDoor != null)
            bluetoothDoor.stopScan();
    }

    @OnClick(R.id.imgMsg)
    public void onMessage(View v) {
        if (getSetting().isLogin()) {
            startActivity(new Intent(getContext(), SysMsgActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1, the enable-Bluetooth prompt, is handled; other result codes from it
        // pass silently.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                startOpenBTDoor();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getContext(), "蓝牙开门功能需要打开蓝牙", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
