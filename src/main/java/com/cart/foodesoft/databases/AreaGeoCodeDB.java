package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.AreaGeoCodeDataSet;

/**
 * Holds the location the user confirmed (address text, latitude, longitude) as a single row.
 * Callers add the row once and update it afterwards, choosing with isAreaGeoCodeSelected.
 */
public class AreaGeoCodeDB extends SQLiteOpenHelper {

    private static final String SELECT = "select ";
    private static final String FROM = "from ";
    private static final String TABLE_NAME = "user_area_geocode_table";
    private static final String USER_ADDRESS = "user_address";
    private static final String USER_LATITUDE = "user_latitude";
    private static final String USER_LONGITUDE = "user_longitude";
    private static final String CREATE = "create table " + TABLE_NAME + " (" +
            USER_ADDRESS + " text" + "," +
            USER_LATITUDE + " text" + "," +
            USER_LONGITUDE + " text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    private static final String name = "AreaGeoCodeDataBase";
    private static final int version = 4;
    private static AreaGeoCodeDB sInstance;

    /**
     * Synchronized so concurrent callers share one helper; the application context keeps the
     * static instance from holding an Activity.
     */
    public static synchronized AreaGeoCodeDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AreaGeoCodeDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private AreaGeoCodeDB(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }

    public void addUserAreaGeoCode(AreaGeoCodeDataSet areaGeoCodeDataSet) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_ADDRESS, areaGeoCodeDataSet.getmAddress());
        contentValues.put(USER_LATITUDE, areaGeoCodeDataSet.getmLatitude());
        contentValues.put(USER_LONGITUDE, areaGeoCodeDataSet.getmLongitude());
        db.insert(TABLE_NAME, null, contentValues);
    }

    /**
     * There is no where clause, so every row is overwritten. On an empty table nothing is stored,
     * so addUserAreaGeoCode must have run first.
     */
    public void updateUserAreaGeoCode(AreaGeoCodeDataSet areaGeoCodeDataSet) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_ADDRESS, areaGeoCodeDataSet.getmAddress());
        contentValues.put(USER_LATITUDE, areaGeoCodeDataSet.getmLatitude());
        contentValues.put(USER_LONGITUDE, areaGeoCodeDataSet.getmLongitude());
        db.update(TABLE_NAME, contentValues, null, null);
    }

    /**
     * False when the table is empty or the last row's address is null or "". With several rows,
     * only the last one read decides.
     */
    public Boolean isAreaGeoCodeSelected() {
        String address = "";
        String selectQuery = SELECT + "* " + FROM + TABLE_NAME;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // The cursor is closed on an empty result too: there moveToFirst fails, isAfterLast is
        // true and the loop does not run.
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                address = cursor.getString(cursor.getColumnIndex(USER_ADDRESS));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return address != null && !address.equals("");
    }

    /**
     * Returns an empty AreaGeoCodeDataSet, not null, when no row exists. If several rows exist,
     * the last row read wins.
     */
    public AreaGeoCodeDataSet getUserAreaGeoCode() {
        AreaGeoCodeDataSet areaGeoCodeDataSet = new AreaGeoCodeDataSet();
        String selectQuery = SELECT + "* " + FROM + TABLE_NAME;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                areaGeoCodeDataSet.setmAddress(cursor.getString(cursor.getColumnIndex(USER_ADDRESS)));
                areaGeoCodeDataSet.setmLatitude(cursor.getString(cursor.getColumnIndex(USER_LATITUDE)));
                areaGeoCodeDataSet.setmLongitude(cursor.getString(cursor.getColumnIndex(USER_LONGITUDE)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return areaGeoCodeDataSet;
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}
