/*
 * Reads and writes controller records (Bluetooth address and name, player number, input device id
 * and descriptor), sending each operation either to a content provider at a fixed URI or to a
 * local database helper. The choice is made once in the constructor. The four private methods
 * update, delete, query and insert are the only places that branch on it. Every public method
 * builds column values, a selection string with ? placeholders and its arguments, then calls one
 * of those four. Query methods read columns by position in projection order and close their cursor
 * in a finally block.
 */
package tv.zalvetra.console.internal.hardware.controllerdata;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tv.zalvetra.console.api.OuyaFacade;

public class ControllerServiceContentHelper {
    /**
     * Used as the target of every provider call, and as the prefix of the row URIs that insert
     * builds for the local database.
     */
    private static final Uri baseUri = Uri.parse("content://tv.zalvetra.controllerdata/");
    ContentResolver contentResolver;
    /**
     * Set only in the constructor and never changed, so every operation for the life of this
     * object goes to the same backend.
     */
    private boolean frameworkInstalled;
    /**
     * Null when the provider path is used; it is only dereferenced in the branches taken when
     * frameworkInstalled is false.
     */
    private ControllerContentProviderDatabaseHelper databaseHelper;

    public ControllerServiceContentHelper(Context context) {
        super();
        contentResolver = context.getContentResolver();
        // With the Ouya framework installed its content provider is used, otherwise a local database
        if (OuyaFacade.isOuyaFrameworkInstalled(context)) {
            frameworkInstalled = true;
            databaseHelper = null;
        } else {
            frameworkInstalled = false;
            // The helper is created and initialised here, before any routed call can reach it.
            databaseHelper = new ControllerContentProviderDatabaseHelper(context);
            databaseHelper.init();
        }
    }

    private int update(ContentValues values, String where, String[] whereArgs) {
        // Both branches return the count of rows changed, so callers such as unassignByDeviceId
        // can pass it straight through.
        return (frameworkInstalled ? contentResolver.update(baseUri, values, where, whereArgs) : databaseHelper.update(values, where, whereArgs));
    }

    private int delete(String where, String[] whereArgs) {
        return (frameworkInstalled ? contentResolver.delete(baseUri, where, whereArgs) : databaseHelper.delete(where, whereArgs));
    }

    private Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return (frameworkInstalled ? contentResolver.query(baseUri, projection, selection, selectionArgs, sortOrder) : databaseHelper.query(projection, selection, selectionArgs, sortOrder));
    }

    private Uri insert(ContentValues values) {
        if (frameworkInstalled)
            return contentResolver.insert(baseUri, values);
        else {
            // The local helper signals failure with -1, which is turned into a null URI, the same
            // return shape as the provider path. Otherwise the id is appended, so id 7 gives the
            // base URI followed by 7.
            long id = databaseHelper.insert(values);
            if (id == -1) {
                Log.e("ControllerServiceHelper", "Failed to insert row!");
                return null;
            } else
                return Uri.withAppendedPath(baseUri, Long.toString(id));
        }
    }

    /**
     * Delete all rows from the content provider!
     */
    public void clearAllData() {
        // A null selection with null arguments matches every row, so the whole table is emptied on
        // either backend.
        delete(null, null);
    }

    /**
     * Reset the player number on any device without an input device id if its
     * player number currently matches the given one.
     * @param playerId the player number to clear
     * @return the number of rows updated.
     */
    public int clearPlayerIdFromDisconnectedDevice(int playerId) {
        ContentValues values = new ContentValues();
        values.put("player_num", ControllerConstants.UNASSIGNED_PLAYER_ID);
        // Only rows whose input_device_id equals the invalid constant are touched. With playerId
        // 2, a row holding player 2 and a live device id keeps its player number, while a row
        // holding player 2 and the invalid id is reset to the unassigned constant.
        return update(values, "player_num" + " = ? and "
                + "input_device_id" + " = ?", new String[] {
                String.valueOf(playerId), String.valueOf(ControllerConstants.INVALID_INPUT_DEVICE_ID)
        });
    }

    public List<AssignedPlayerId> getAssignedPlayerIds() {
        List<AssignedPlayerId> ret = new ArrayList<AssignedPlayerId>();
        Cursor cursor = null;
        try {
            // No selection, so every row is returned, including rows whose player or device id is
            // still the unassigned or invalid constant. Callers must filter these themselves.
            cursor = query(new String[] {
                    "player_num",
                    "input_device_id"
            }, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AssignedPlayerId assignedPlayerId = new AssignedPlayerId();
                    // Index 0 and 1 follow the projection order above; changing the projection
                    // requires changing these indices.
                    assignedPlayerId.playerId = cursor.getInt(0);
                    assignedPlayerId.inputDeviceId = cursor.getInt(1);
                    ret.add(assignedPlayerId);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    public String
            getBluetoothAddressByDeviceDescriptor(String deviceDescriptor) {
        Cursor cursor = null;
        String ret = null;
        try {
            // Rows with a null or empty address are excluded. If several rows share the
            // descriptor, only the first row the cursor yields is used, and null is returned when
            // none match.
            cursor = query(new String[] {
                    "bt_address"
            },
                    "bt_address" + " is not null and "
                            + "bt_address" + " != '' and "
                            + "input_device_descriptor" + " = ?", new String[] {
                        deviceDescriptor
                    }, null);
            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    public BluetoothInfoByAddress getBluetoothInfoByAddress(String bluetoothAddress) {
        String[] args = new String[] {
                bluetoothAddress
        };
        String[] projection = new String[] {
                "player_num",
                "input_device_id",
                "bt_name"
        };
        Cursor cursor = null;
        try {
            cursor = query(projection, "bt_address" + " = ?", args, null);
            // On a fresh cursor moveToNext lands on the first row, so this behaves like
            // moveToFirst. Only one matching row is read, and null is returned when the address
            // has no row.
            if (cursor != null && cursor.moveToNext()) {
                BluetoothInfoByAddress ret = new BluetoothInfoByAddress();
                ret.playerId = cursor.getInt(0);
                ret.inputDeviceId = cursor.getInt(1);
                ret.bluetoothName = cursor.getString(2);
                return ret;
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public BluetoothInfoByAddress getBluetoothInfoByInputDevice(int deviceId) {
        String[] args = new String[] {
                String.valueOf(deviceId)
        };
        String[] projection = new String[] {
                "player_num",
                "input_device_id",
                "bt_name"
        };
        Cursor cursor = null;
        try {
            // Same lookup as by address, but keyed on the numeric device id. Several rows can hold
            // the invalid id, so a lookup with that value returns whichever comes first.
            cursor = query(projection, "input_device_id" + " = ?", args, null);
            if (cursor != null && cursor.moveToNext()) {
                BluetoothInfoByAddress ret = new BluetoothInfoByAddress();
                ret.playerId = cursor.getInt(0);
                ret.inputDeviceId = cursor.getInt(1);
                ret.bluetoothName = cursor.getString(2);
                return ret;
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int getDeviceIdForPlayer(int playerId) {
        Cursor cursor = null;
        // Stays the invalid constant when no row carries this player number, so callers must test
        // for it rather than null.
        int ouyaId = ControllerConstants.INVALID_INPUT_DEVICE_ID;
        try {
            cursor = query(new String[] {
                    "input_device_id"
            },
                    "player_num" + " = ?", new String[] {
                        Integer.toString(playerId)
                    }, null);
            if (cursor != null && cursor.moveToNext()) {
                ouyaId = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ouyaId;
    }

    public int getPlayerIdByInputDevice(int deviceId) {
        // The unassigned constant is the result when no row has this device id.
        int playerId = ControllerConstants.UNASSIGNED_PLAYER_ID;
        String[] params = new String[] {
                String.valueOf(deviceId)
        };
        String where = "input_device_id" + " = ?";
        Cursor cursor = null;
        try {
            cursor = query(new String[] {
                    "player_num"
            }, where, params, null);

            if (cursor != null && cursor.moveToFirst()) {
                playerId = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return playerId;
    }

    public int getPlayerIdByInputDevice(String inputDeviceDescriptor, int deviceId) {
        int playerId = ControllerConstants.UNASSIGNED_PLAYER_ID;
        String[] params = new String[] {
                inputDeviceDescriptor, String.valueOf(deviceId)
        };
        // Both descriptor and id must match, so a row whose descriptor differs yields the
        // unassigned constant even if the id matches.
        String where = "input_device_descriptor" + " = ? and "
                + "input_device_id" + " = ?";
        Cursor cursor = null;
        try {
            cursor = query(new String[] {
                    "player_num"
            }, where, params, null);

            if (cursor != null && cursor.moveToFirst()) {
                playerId = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return playerId;
    }

    public UnassignedBluetoothInfo getUnassignedBluetoothInfoByDeviceDescriptor(
            String deviceDescriptor) {
        Cursor cursor = null;
        try {
            // We're looking for an entry that has a bluetooth address, and has not yet
            // been assigned an input device id
            cursor = query(new String[] { "bt_address",
                            "player_num" },
                    "bt_address" + " is not null and "
                            + "bt_address" + " != '' and ("
                            + "input_device_descriptor" + " is null or "
                            + "input_device_descriptor" + " = '' or "
                            + "input_device_descriptor" + " = ?) and "
                            + "input_device_id" + " = ?", new String[] {
                                    deviceDescriptor, String.valueOf(ControllerConstants.INVALID_INPUT_DEVICE_ID)
                            }, null);
            if (cursor != null && cursor.moveToFirst()) {
                UnassignedBluetoothInfo ret = new UnassignedBluetoothInfo();
                ret.bluetoothAddress = cursor.getString(0);
                ret.playerId = cursor.getInt(1);
                return ret;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Creates the first stage of a Bluetooth row. The insert result is not checked, so a failed
     * local insert is only logged inside insert.
     */
    public void insertBluetoothEntry(String bluetoothAddress, String deviceName) {
        ContentValues values = new ContentValues();
        values.put("bt_address", bluetoothAddress);
        values.put("bt_name", deviceName);
        // Don't set input_device_id or input_device_descriptor here
        insert(values);
    }

    /**
     * Unassign the given input device id from every row that holds it.
     *
     * @param inputDeviceId the input device id to unassign
     * @return the number of rows updated.
     */
    public int unassignByDeviceId(int inputDeviceId) {
        ContentValues values = new ContentValues();
        values.put("input_device_id", ControllerConstants.INVALID_INPUT_DEVICE_ID);
        // Every row holding this id is reset to the invalid constant, while its player number and
        // descriptor are left as they were. The returned count can therefore be 0, 1 or more.
        return update(values, "input_device_id" + " = ?",
                new String[] {
                    String.valueOf(inputDeviceId)
                });
    }

    public int updateBluetoothEntry(String bluetoothAddress, int playerId, String deviceDescriptor,
            int inputDeviceId) {
        ContentValues values = new ContentValues();
        values.put("player_num", playerId);
        values.put("input_device_descriptor", deviceDescriptor);
        values.put("input_device_id", inputDeviceId);
        // Every row with this address receives the same player, descriptor and device id. This
        // binds an entry created by insertBluetoothEntry to a live device, and the count of rows
        // changed is returned.
        return update(values, "bt_address" + " = ?", new String[] {
                bluetoothAddress
        });
    }

    public void updateOrInsertInputDevice(int playerId, String deviceDescriptor, int inputDeviceId) {
        // Update a matching row that has no input device id yet, otherwise insert a new one
        int updatedRows = 0;
        ContentValues values = new ContentValues();
        values.put("player_num", playerId);
        values.put("input_device_descriptor", deviceDescriptor);
        values.put("input_device_id", inputDeviceId);
        // The same values object is reused for the insert below, so a new row carries the same
        // three columns. For example, player 1, descriptor d and device id 5 first claims a row
        // holding player 1, descriptor d and the invalid id, and sets that row's id to 5.
        updatedRows = update(values,
                "player_num" + " = ? and "
                        + "input_device_descriptor" + " = ? and "
                        + "input_device_id" + " = ?", new String[] {
                        String.valueOf(playerId), deviceDescriptor, String.valueOf(ControllerConstants.INVALID_INPUT_DEVICE_ID)
                });

        // A new row is inserted only when no waiting row matched, so repeated calls with a live id
        // keep adding rows, because a row already holding that id no longer matches the invalid-id
        // condition.
        if (updatedRows == 0) {
            insert(values);
        }
    }

    /**
     * Result of getUnassignedBluetoothInfoByDeviceDescriptor; holds no device id because matched
     * rows by definition still have the invalid one.
     */
    static class UnassignedBluetoothInfo {
        int playerId;
        String bluetoothAddress;
    }

    /**
     * Returned by both Bluetooth lookups, whether keyed by address or by device id; the fields are
     * filled from projection columns 0 to 2.
     */
    public static class BluetoothInfoByAddress {
        public int playerId;
        public int inputDeviceId;
        public String bluetoothName;
    }

    /**
     * One entry per row of the table, as read by getAssignedPlayerIds, with no filtering of
     * unassigned values.
     */
    public static class AssignedPlayerId {
        public int playerId, inputDeviceId;
    }

}
