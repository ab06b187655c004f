/*
 * Stand-in for a door's Bluetooth lock, a device that can't be had here; compiled only with the tests. It plays
 * one on Robolectric's Bluetooth replacement, with the hardware number, mac and key the stand-in server seeds
 * for its door. While near the phone it advertises its hardware number as its name to every scan the phone
 * runs. A phone that connects finds its service 0000ffe1 with the command characteristic 0000ffe3 (write) and
 * the answer characteristic 0000ffe2 (notify). It opens for a command of its own: 0x51, its hardware number,
 * a 12-digit phone number, its mac and its key, zeros up to byte 18 and the sum of bytes 0-18 in byte 19. Its
 * answer is the status of the write (GATT_WRITE_NOT_PERMITTED when it refuses), and 1 or 0 on 0000ffe2 to a
 * link that is still open.
 */
package stub.door;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

public class DoorLock {
    private static final UUID SERVICE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID COMMAND = UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb");
    private static final UUID ANSWER = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");

    private final String hardwareNum;
    private final String hardwareMac;
    private final String hardwareKey;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Thread advertiser;

    /** The phone numbers (the 12 digits of the command) it opened for, in order. */
    public final List<String> openedFor = new CopyOnWriteArrayList<>();

    public DoorLock(String hardwareNum, String hardwareMac, String hardwareKey) {
        this.hardwareNum = hardwareNum.toUpperCase();
        this.hardwareMac = hardwareMac.toUpperCase();
        this.hardwareKey = hardwareKey.toUpperCase();
        device = adapter().getRemoteDevice(this.hardwareMac.replaceAll("(..)(?!$)", "$1:"));
        shadowOf(device).setName(hardwareNum);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /** Comes in range: advertises every 100 ms, on the main thread as the phone's scans are told. */
    public void comeNear() {
        Thread thread = new Thread(() -> {
            while (advertiser == Thread.currentThread()) {
                main.post(this::advertise);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        advertiser = thread;
        thread.start();
    }

    /** Goes out of range. */
    public void goAway() {
        advertiser = null;
    }

    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private void advertise() {
        if (advertiser == null || !adapter().isEnabled())
            return;
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        ScanResult result = new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback scan : shadowOf(scanner).getScanCallbacks())
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }

    /** A phone connects: the lock offers its service, hears the phone's writes and tells it it is connected. */
    private void connected(BluetoothGatt gatt) {
        ShadowBluetoothGatt link = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic answer = new BluetoothGattCharacteristic(ANSWER,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(command);
        service.addCharacteristic(answer);
        link.addDiscoverableService(service);
        BluetoothGattCallback phone = link.getGattCallback();
        link.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                phone.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                phone.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                boolean open = COMMAND.equals(characteristic.getUuid()) && opens(characteristic.getValue());
                phone.onCharacteristicWrite(gatt, characteristic, open ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
                if (!link.isClosed()) {
                    answer.setValue(new byte[]{(byte) (open ? 1 : 0)});
                    phone.onCharacteristicChanged(gatt, answer);
                }
            }
        });
        main.post(() -> link.notifyConnection(device.getAddress()));
    }

    /** Whether the command is this lock's own; if so it opens and keeps the phone number. */
    private boolean opens(byte[] command) {
        if (command == null || command.length != 20)
            return false;
        StringBuilder hex = new StringBuilder();
        byte sum = 0;
        for (int i = 0; i < command.length; i++) {
            hex.append(String.format("%02X", command[i]));
            if (i < 19)
                sum += command[i];
        }
        String head = "51" + hardwareNum;
        int phoneEnd = head.length() + 12;
        if (sum != command[19] || hex.indexOf(head) != 0 || hex.indexOf(hardwareMac + hardwareKey, phoneEnd) != phoneEnd)
            return false;
        openedFor.add(hex.substring(head.length(), phoneEnd));
        return true;
    }
}
