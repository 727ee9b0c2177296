/*
 * Owns the single SQLite table of controller records: Bluetooth address and name, input device
 * descriptor and id, and player number. init opens a writable database into a field that every
 * data method then uses, so init must run before any of them.
 */
package tv.zalvetra.console.internal.hardware.controllerdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ControllerContentProviderDatabaseHelper extends SQLiteOpenHelper {

    public final static String DATABASE_NAME = "ControllerData";
    public final static String TABLE_NAME = "controllerdata";

    private SQLiteDatabase db;

    public ControllerContentProviderDatabaseHelper(Context context) {
        // Schema version 5; any change to the stored version, up or down, drops the table and
        // rebuilds it empty.
        super(context, DATABASE_NAME, null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query;

        // Both id columns default to -1, the unset sentinel in ControllerConstants, so a row
        // inserted with only Bluetooth data reads as unassigned.
        query = "create table "
                + TABLE_NAME
                + "( _id integer primary key autoincrement,"
                + "bt_address text,"
                + "bt_name text,"
                + "input_device_descriptor text,"
                + "input_device_id integer default -1,"
                + "player_num integer default -1"
                + " )";

        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("OUYAControllerDB", "Recreating controller data database (was " + oldVersion + ", now " + newVersion + ")...");
        String query;

        // Just completely recreate it
        query = "DROP TABLE IF EXISTS " + TABLE_NAME;
        // Every saved assignment is lost here; nothing is migrated.
        db.execSQL(query);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("OUYAControllerDB", "Recreating controller data database (was " + oldVersion + ", now " + newVersion + ")...");
        String query;

        // Just completely recreate it
        query = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(query);
        onCreate(db);
    }

    public int delete(String filter, String[] args) {
        return db.delete(TABLE_NAME, filter, args);
    }

    public void init() {
        db = getWritableDatabase();
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insert(ContentValues values) {
        return db.insert(TABLE_NAME, null, values);
    }

    public Cursor query(String[] columns, String where, String[] selectArgs, String sortOrder) {
        // No grouping or having clauses; callers give only columns, filter and order.
        return db.query(TABLE_NAME, columns, where, selectArgs, null, null, sortOrder);
    }

    public int update(ContentValues values, String where, String[] whereArgs) {
        return db.update(TABLE_NAME, values, where, whereArgs);
    }
}
