/*
 * Shared sentinels, broadcast action and extra names, and log-string helpers for controller
 * tracking, plus a step that records a newly connected Bluetooth device in the controller store.
 */
package tv.zalvetra.console.internal.hardware.controllerdata;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.InputDevice;

public class ControllerConstants {
    /**
     * Both sentinels are -1, matching the database defaults for input_device_id and player_num.
     */
    public final static int INVALID_INPUT_DEVICE_ID = -1;
    public final static int UNASSIGNED_PLAYER_ID = -1;

    public final static String OUYA_CONTROLLER_ADDED_ACTION = "tv.zalvetra.controller.added";
    public final static String OUYA_CONTROLLER_REMOVED_ACTION = "tv.zalvetra.controller.removed";
    public final static String EXTRA_OUYA_CONTROLLER_DEVICE_ID = "DEVICE_ID";
    public final static String EXTRA_OUYA_CONTROLLER_PLAYER_NUM = "PLAYER_NUM";

    public static String deviceString(BluetoothDevice device) {
        return device.getName() + " (addr: " + device.getAddress() + ")";
    }

    public static String deviceString(InputDevice device) {
        return device.getName() + " (id: " + device.getId() + ", desc: " + device.getDescriptor() + ")";
    }

    /**
     * A device already on record should have no input device id yet; a stored id means a stale
     * link, which is logged and cleared through unassignByDeviceId. A record holding -1 is left as
     * is, and an unknown address gets a new row.
     */
    public static void addNewBluetoothDevice(ControllerServiceContentHelper contentHelper, BluetoothDevice device) {
        ControllerServiceContentHelper.BluetoothInfoByAddress bluetoothInfo = contentHelper.getBluetoothInfoByAddress(device.getAddress());

        if (bluetoothInfo != null) {
            if (bluetoothInfo.inputDeviceId != INVALID_INPUT_DEVICE_ID) {
                Log.e("ControllerConstants", "Incorrect connected state for device " + deviceString(device) + ", device just added but already has an input device id (" + bluetoothInfo.inputDeviceId + ")!  Unassigning...");
                contentHelper.unassignByDeviceId(bluetoothInfo.inputDeviceId);
            }
        } else {
            contentHelper.insertBluetoothEntry(device.getAddress(), device.getName());
        }
    }
}
