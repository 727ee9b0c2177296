package tv.zalvetra.console.internal.hardware.controllerdata;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.util.Log;
import android.view.InputDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches input devices and gives game controllers player numbers 0 to 3. The assignments are
 * stored through the content helper, and added/removed broadcasts go only to this app's package.
 */
public class ControllerDeviceListener implements InputManager.InputDeviceListener {

    private Context context;
    private BluetoothControllerListener bluetoothListener = new BluetoothControllerListener();
    /**
     * Stays true until the first full populate. After that, initContentProvider runs only when
     * forced.
     */
    private boolean contentProviderNeedsInit = true;

    protected ControllerServiceContentHelper contentHelper;
    protected InputManager inputManager;

    public ControllerDeviceListener(Context context) {
        this.context = context.getApplicationContext();

        contentHelper = new ControllerServiceContentHelper(getContext());
    }

    /**
     * First pass returns the lowest player number with no row at all. Second pass reclaims the
     * lowest number with no live device and clears its old rows. For example, with 0→5, 1→-1, 2→7
     * and 3→8, the result is 1. When all four have devices, the result is -1.
     */
    private int findFreePlayerId() {
        List<ControllerServiceContentHelper.AssignedPlayerId> playerAssignments = contentHelper.getAssignedPlayerIds();

        // Check for a fully unused player number
        for (int checkId = 0; checkId < 4; checkId++) {
            boolean used = false;

            // See if this player number is assigned to any device at all
            for (ControllerServiceContentHelper.AssignedPlayerId playerAssignment : playerAssignments) {
                if (playerAssignment.playerId == checkId) {
                    used = true;
                    break;
                }
            }

            if (!used) {
                // Found a completely unused player
                return checkId;
            }
        }

        // All player ids must have at least one device assigned, see if there's an unused one

        for (int checkId = 0; checkId < 4; checkId++) {

            // See if this player number has an assigned device
            boolean hasDevice = false;
            for (ControllerServiceContentHelper.AssignedPlayerId playerAssignment : playerAssignments) {
                if ((playerAssignment.playerId == checkId) && (playerAssignment.inputDeviceId != ControllerConstants.INVALID_INPUT_DEVICE_ID)) {
                    hasDevice = true;
                    break;
                }
            }

            if (!hasDevice) {
                // Found a player that's assigned, but has no device
                // Delete the player assignment and use the released player
                contentHelper.clearPlayerIdFromDisconnectedDevice(checkId);

                return checkId;
            }
        }

        // All 4 are assigned
        return ControllerConstants.UNASSIGNED_PLAYER_ID;
    }

    private int getPlayerIdForDevice(InputDevice device) {
        return contentHelper.getPlayerIdByInputDevice(device.getDescriptor(), ControllerConstants.INVALID_INPUT_DEVICE_ID);
    }

    /**
     * Profile 4 is the HID host profile. When Bluetooth is off or turning off, an empty profile is
     * handed over at once so that controllers are populated now. Because inputManager is read
     * during that call, init assigns it first.
     */
    private void connectBluetoothProfile() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // 4 is the input device (HID host) profile
            adapter.getProfileProxy(
                    getContext(),
                    bluetoothListener,
                    4);

            int state = adapter.getState();
            if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                // Bluetooth is off, so initialize with an empty profile

                bluetoothListener.onServiceConnected(4, new BluetoothProfile() {
                    @Override
                    public List<BluetoothDevice> getConnectedDevices() {
                        return new ArrayList<BluetoothDevice>();
                    }

                    @Override
                    public int getConnectionState(BluetoothDevice device) {
                        return BluetoothProfile.STATE_DISCONNECTED;
                    }

                    @Override
                    public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
                        return new ArrayList<BluetoothDevice>();
                    }
                });
            }
        } else {
            Log.w("SDKControllerDevice", "No BluetoothAdapter found!");
        }
    }

    /**
     * A known controller name is accepted outright. Any other device needs the gamepad source,
     * must not be an alphanumeric keyboard, and needs at least two joystick-class motion ranges,
     * for example the X and Y axes of one stick.
     */
    private boolean isGameController(InputDevice device) {
        if (device.getName().contains("OUYA Game Controller") ||
            device.getName().contains("alitv-Vgamepad")) {
            return true;
        }
        if (InputDevice.SOURCE_GAMEPAD !=
                (device.getSources() & InputDevice.SOURCE_GAMEPAD)) {
            return false;
        }
        if (isKeyboardDevice(device)) {
            return false;
        }
        // Require at least two motion ranges from a joystick source
        int motionRangeCount = 0;
        for (InputDevice.MotionRange motionRange : device.getMotionRanges()) {
            if ((motionRange.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) !=
                    0) {
                ++motionRangeCount;
            }
        }
        if (motionRangeCount < 2) {
            return false;
        }
        return true;
    }

    private boolean isKeyboardDevice(InputDevice device) {
        // Alphanumeric keyboards are not treated as game controllers
        return (device.getSources() & InputDevice.SOURCE_KEYBOARD) ==
                InputDevice.SOURCE_KEYBOARD &&
                device.getKeyboardType() ==
                        InputDevice.KEYBOARD_TYPE_ALPHABETIC;
    }

    protected Intent createRemovedIntent(int deviceId) {
        final Intent changeIntent = new Intent(ControllerConstants.OUYA_CONTROLLER_REMOVED_ACTION);
        changeIntent.putExtra(ControllerConstants.EXTRA_OUYA_CONTROLLER_DEVICE_ID, deviceId);
        changeIntent.setPackage(getContext().getPackageName());

        return changeIntent;
    }

    protected Intent createAddedIntent(int deviceId, int playerNum) {
        final Intent changeIntent = new Intent(ControllerConstants.OUYA_CONTROLLER_ADDED_ACTION);
        changeIntent.putExtra(ControllerConstants.EXTRA_OUYA_CONTROLLER_DEVICE_ID, deviceId);
        changeIntent.putExtra(ControllerConstants.EXTRA_OUYA_CONTROLLER_PLAYER_NUM, playerNum);
        changeIntent.setPackage(getContext().getPackageName());

        return changeIntent;
    }

    /**
     * Hook for subclasses. playerId is -1 when no player number was free.
     */
    protected void onControllerAssigned(String address, int deviceId, int playerId) {
        sendAddedBroadcast(deviceId, playerId);
    }

    protected void sendRemovedBroadcast(int deviceId) {
        final Intent changeIntent = createRemovedIntent(deviceId);
        getContext().sendBroadcast(changeIntent);
    }

    protected void sendAddedBroadcast(int deviceId, int playerId) {
        final Intent changeIntent = createAddedIntent(deviceId, playerId);
        getContext().sendBroadcast(changeIntent);
    }

    protected Context getContext() {
        return context;
    }

    protected void notifyControllerRemoved(int deviceId) {
        sendRemovedBroadcast(deviceId);
    }

    protected void onControllerRemoving(int deviceId) { }

    /**
     * A player number is taken from the first source that has one: the Bluetooth entry for this
     * descriptor, then a stored descriptor assignment, then a free slot.
     */
    protected void registerInputDevice(InputDevice device) {
        if (!isGameController(device)) {
            return;
        }

        // Check the content provider with the device descriptor to see if it was previously assigned a player id

        String bluetoothAddress = null;
        int playerId = ControllerConstants.UNASSIGNED_PLAYER_ID;

        ControllerServiceContentHelper.UnassignedBluetoothInfo info = contentHelper.getUnassignedBluetoothInfoByDeviceDescriptor(device.getDescriptor());

        if (info != null) {
            // Found it!

            bluetoothAddress = info.bluetoothAddress;
            playerId = info.playerId;
            if (playerId == ControllerConstants.INVALID_INPUT_DEVICE_ID) {
                playerId = ControllerConstants.UNASSIGNED_PLAYER_ID;
            }
        }

        if (playerId == ControllerConstants.UNASSIGNED_PLAYER_ID) {
            // Check the content provider with the device descriptor to see if it was previously
            // assigned a player id
            int checkId = getPlayerIdForDevice(device);
            if (checkId != ControllerConstants.UNASSIGNED_PLAYER_ID) {
                // Success
                playerId = checkId;
            }
        }

        if (playerId == ControllerConstants.UNASSIGNED_PLAYER_ID) {
            // Need to find a free player id
            playerId = findFreePlayerId();
        }

        // The input device id is stored so that removeController can later find this row.
        int deviceId = device.getId();

        // Save playerId and device.descriptor with the address

        if (bluetoothAddress != null) {
            // Bluetooth controller, update the bluetooth entry
            contentHelper.updateBluetoothEntry(bluetoothAddress, playerId, device.getDescriptor(), deviceId);
        } else {
            // USB controller, just update the input device entry

            contentHelper.updateOrInsertInputDevice(playerId, device.getDescriptor(), deviceId);
        }

        // Notify the SDK
        onControllerAssigned(bluetoothAddress, deviceId, playerId);
    }

    /**
     * The hook runs while the assignment still exists, and the broadcast goes out only after the
     * row is unassigned.
     */
    protected void removeController(int deviceId) {
        onControllerRemoving(deviceId);

        // This will remove the player-id / input device association
        contentHelper.unassignByDeviceId(deviceId);

        notifyControllerRemoved(deviceId);
    }

    public void init() {
        inputManager = (InputManager)getContext().getSystemService(Context.INPUT_SERVICE);
        inputManager.getInputDevice(0);

        connectBluetoothProfile();

        inputManager.registerInputDeviceListener(this, null);
    }

    /**
     * Runs once unless force is set, and only after a Bluetooth profile exists. It first removes
     * and announces every player's device, then clears the data. It then re-adds connected
     * Bluetooth devices plus the given one, and finally registers OUYA controllers before all
     * others, so they get the lowest free player numbers.
     */
    public void initContentProvider(BluetoothDevice bluetoothDevice, boolean force) {
        if (force == false && !this.contentProviderNeedsInit) return;

        // If there isn't a profile yet, then we are not done with bluetooth initialization,
        // so wait for onServiceConnected callback later
        if (bluetoothListener.profile == null) return;

        // Notify the SDK about all removed devices if they were previously
        // associated with a player

        for (int playerId = 0; playerId < 4; ++playerId) {
            int deviceId = contentHelper.getDeviceIdForPlayer(playerId);

            if (deviceId != ControllerConstants.INVALID_INPUT_DEVICE_ID) {
                removeController(deviceId);
            }
        }

        // Delete all database data before repopulating it
        contentHelper.clearAllData();

        // Add the connected Bluetooth devices

        for (BluetoothDevice bt : bluetoothListener.profile.getConnectedDevices()) {
            ControllerConstants.addNewBluetoothDevice(contentHelper, bt);
        }

        if (bluetoothDevice != null) {
            ControllerConstants.addNewBluetoothDevice(contentHelper, bluetoothDevice);
        }

        // Register the OUYA Controllers first then all other controllers

        for (int deviceId : inputManager.getInputDeviceIds()) {
            InputDevice inputDevice = inputManager.getInputDevice(deviceId);
            if (inputDevice.getName().contains("OUYA Game Controller")) {
                // this will now associate a new player id
                registerInputDevice(inputDevice);
            }
        }

        for (int deviceId : inputManager.getInputDeviceIds()) {
            InputDevice inputDevice = inputManager.getInputDevice(deviceId);
            if (!inputDevice.getName().contains("OUYA Game Controller")) {
                // this will now associate a new player id
                registerInputDevice(inputDevice);
            }
        }

        // From here on, only forced calls repopulate. A real profile arriving after the empty one
        // therefore does not repopulate.
        this.contentProviderNeedsInit = false;
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        InputDevice inputDevice = inputManager.getInputDevice(deviceId);

        registerInputDevice(inputDevice);
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        removeController(deviceId);
    }

    /**
     * Deletes every stored assignment before listening stops.
     */
    public void shutdown() {
        contentHelper.clearAllData();

        inputManager.unregisterInputDeviceListener(this);
    }

    /**
     * profile is null before the service connects and again after it disconnects. While it is
     * null, initContentProvider does nothing.
     */
    public class BluetoothControllerListener implements BluetoothProfile.ServiceListener {
        protected BluetoothProfile profile;

        /**
         * Not supported here; always 0.
         */
        public int getBatteryLevel(BluetoothDevice bt, int timeout) {
            Log.w("SDKControllerDevice", "getBatteryLevel - Unsupported operation.");
            return 0;
        }

        public int getFirmwareVersion(BluetoothDevice bt, int timeout) {
            Log.w("SDKControllerDevice", "getFirmwareVersion - Unsupported operation.");
            return 0;
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            this.profile = proxy;

            // Initialize the device based on what's currently connected
            initContentProvider(null, false);
        }

        @Override
        public void onServiceDisconnected(int profile) {
            this.profile = null;
        }

        public void turnOffController(BluetoothDevice bt, int timeout) {
            Log.w("SDKControllerDevice", "turnOffController - Unsupported operation.");
        }
    }
}
