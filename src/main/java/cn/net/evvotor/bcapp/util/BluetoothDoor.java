/*
 * Opens a door over Bluetooth LE. openDoor starts an unfiltered scan, and the scan callback takes
 * the first advertised device whose upper-cased name is a key of the supplied map. It then stops
 * scanning, builds the command from that entry and the padded phone number, and connects over
 * GATT. The GATT callback discovers services and writes a 20-byte command with a trailing
 * checksum. It reports the outcome through the context when that context implements IAsyncWork;
 * the opening flag and scanner reference block a second attempt meanwhile.
 */
package cn.net.evvotor.bcapp.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.net.evvotor.bcapp.contract.res.ResDoorItem;
import cn.net.evvotor.iframework.ui.IAsyncWork;
import cn.net.evvotor.iframework.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BluetoothDoor {
    /**
     * Request code passed to IAsyncWork.next, with true after a successful write and false from
     * openFailed.
     */
    public static final int OpenBTDoorResult = 0x030c;
    private final UUID SERVICE_UUID=UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private final UUID CHARACTERTIC_UUID=UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb");
    private final UUID READ_CHARACTERTIC_UUID=UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private Context mContext;
    private String phoneNumber;
    /**
     * Non-null exactly while a scan started by openDoor is running; openDoor uses it as a busy
     * guard.
     */
    private BluetoothLeScanner mLeScanner;
    private HashMap<String,ResDoorItem> canOpenDoors;//广播中的设备名-key
    private String openDoorCMD;//"51",Id,phoneNumber,hardware_mac,hardware_key
    /**
     * Set when a matching device is found; cleared by a successful write, a notification,
     * openFailed or resetOpenState.
     */
    private boolean opening=false;
    private BluetoothAdapter mBluetoothAdapter;

    public BluetoothDoor(Context context,String phoneNumber) {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mContext = context;
        this.phoneNumber=phoneNumber;
    }

    public boolean bluetoothEnable() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Returns true only when a scan was started, not when the door opened. It refuses while
     * Bluetooth is off, a scan runs or an attempt is in progress.
     */
    public boolean openDoor(HashMap<String,ResDoorItem> canOpenDoors) {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()||mLeScanner!=null||opening)
            return false;
        else {
            this.canOpenDoors=canOpenDoors;
            mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            // A null filter list means every advertising device is reported, so matching is done
            // by name in onScanResult.
            mLeScanner.startScan(null,new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),mScanCallback);
        }
        return true;
    }

    public void stopScan(){
        if (mLeScanner!=null) {
            // The platform stop call is skipped when the adapter is off, but the reference is
            // cleared either way so openDoor can start again.
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
                mLeScanner.stopScan(mScanCallback);
            mLeScanner = null;
        }
    }

    public void resetOpenState(){
        opening=false;
    }

    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (TextUtils.isEmpty(result.getDevice().getName())) return;
            String deviceName=result.getDevice().getName().toUpperCase();
            Log.i("onScanResult",result.getDevice().getName()+","+ result.getDevice().getAddress()+","+ result.getRssi());
            // Map keys must be upper case to match, since the advertised name is upper-cased
            // before lookup.
            if (canOpenDoors==null||!canOpenDoors.containsKey(deviceName)||opening) return;
            // The flag is set and scanning stopped before connecting, so later results for the
            // same or another door are ignored.
            opening=true;
            stopScan();
            String phoneNumber=BluetoothDoor.this.phoneNumber==null?"":BluetoothDoor.this.phoneNumber;
            while (phoneNumber.length()<12)phoneNumber+="0";//补0
            ResDoorItem item=canOpenDoors.get(deviceName);
            // A null id or MAC becomes an empty string and a null key falls back to the literal
            // default; onServicesDiscovered reads this command later.
            openDoorCMD="51"+(item.Id==null?"":item.Id)+phoneNumber+(item.hardware_mac==null?"":item.hardware_mac.toUpperCase())+(item.hardware_key==null?"123456":item.hardware_key);
            result.getDevice().connectGatt(mContext,false,gattCallback);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback(){
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            System.out.println(">>>>>>>>>>>>onConnectionStateChange"+newState+":"+status);
            // Only a connected state moves on, to service discovery; any other state closes the
            // connection and reports failure.
            if (BluetoothProfile.STATE_CONNECTED==newState){
                System.out.println(">>>>>>>>>服务搜索");
                gatt.discoverServices();
                return;
            } else if (newState==BluetoothProfile.STATE_DISCONNECTED){
                openFailed(gatt);
            } else {
                openFailed(gatt);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>><><><><><"+status);
            if (status== BluetoothGatt.GATT_SUCCESS) {
                gatt.close();
                opening=false;
                if (asyncWork()!=null)asyncWork().next(OpenBTDoorResult,true);
                return;
            }
            if (status== BluetoothGatt.GATT_FAILURE){
                Log.e("onCharacteristicWrite中","写入失败");
            }else if (status==BluetoothGatt.GATT_WRITE_NOT_PERMITTED){
                Log.e("onCharacteristicWrite中","没权限");
            }
            openFailed(gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){
            gatt.close();
            opening=false;
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            System.out.println("onCharacteristicRead"+new String(characteristic.getValue())+" status="+status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt,int status){
            System.out.println(">>>>>>>>>找到服务"+gatt.getDevice().getName()+">>>>"+status);
            if (status== BluetoothGatt.GATT_SUCCESS){
                try {
                    // A missing service or characteristic yields null here, and the resulting
                    // exception is caught below, ending in openFailed.
                    BluetoothGattService service=gatt.getService(SERVICE_UUID);
                    BluetoothGattCharacteristic characteristic=service.getCharacteristic(CHARACTERTIC_UUID);
                    BluetoothGattCharacteristic readCharacteristic=service.getCharacteristic(READ_CHARACTERTIC_UUID);
                    gatt.setCharacteristicNotification(readCharacteristic,true);
                    // The buffer is always 20 bytes, zero-filled after the command; a command
                    // longer than 20 bytes makes arraycopy throw, which is caught as a failure.
                    byte[] byteCMD=new byte[20];
                    byte[] originCMD=CommonUtils.hexStringToByte(openDoorCMD);
                    System.arraycopy(originCMD,0,byteCMD,0,originCMD.length);
                    // last byte is the checksum of the preceding bytes
                    for (int i=0;i<byteCMD.length-1;i++){
                        // Byte addition wraps modulo 256, e.g. bytes 0x51, 0xF0, 0x20 sum to 0x161
                        // and store 0x61; the sum starts from byte 19's copied value, zero for
                        // shorter commands.
                        byteCMD[19]+=byteCMD[i];
                    }
                    characteristic.setValue(byteCMD);
                    gatt.writeCharacteristic(characteristic);
                }catch (Exception e){
                    e.printStackTrace();
                    openFailed(gatt);
                }
                return;
            }
            openFailed(gatt);
        }
    };

    private IAsyncWork asyncWork(){
        if (mContext instanceof IAsyncWork)return (IAsyncWork)mContext;
        return null;
    }

    /**
     * Shared failure path: closes the GATT connection, clears the busy flag and reports false.
     */
    private void openFailed(BluetoothGatt gatt){
        gatt.close();
        opening=false;
        if (asyncWork()!=null)asyncWork().next(OpenBTDoorResult,false);
    }
}
