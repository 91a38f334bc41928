/*
 * Keeps the user's chosen area in a one-table SQLite database, reached through a single shared
 * helper from getInstance. addUserArea inserts a row and updateUserArea overwrites every row.
 * isAreaSelected and getUserArea read the table back, each keeping the values of the last row the
 * cursor visits. deleteUserAreaDB empties the table, and getSizeOfList counts its rows.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.AreaDataSet;

public class UserAreaDB extends SQLiteOpenHelper {

    private static final String SELECT = "select ";
    private static final String FROM = "from ";
    private static final String TABLE_NAME = "user_area_table";
    private static final String USER_AREA_ID = "user_area_id";
    private static final String USER_AREA = "user_area";
    /**
     * Both columns are text with no primary key or unique constraint, so repeated addUserArea
     * calls store duplicate rows.
     */
    private static final String CREATE = "create table " + TABLE_NAME + " (" +
            USER_AREA_ID + " text" + "," +
            USER_AREA + " text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    private static final String DELETE_TABLE = "DELETE FROM " + TABLE_NAME;
    private static final String name = "UserAreaDataBase";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
     * database.
     */
    private static final int version = 4;
    private static UserAreaDB sInstance;

    /**
     * Synchronized so that concurrent first calls build only one helper; the application context
     * is kept so the singleton does not hold on to a shorter-lived context.
     */
    public static synchronized UserAreaDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserAreaDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private UserAreaDB(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    /**
     * Any version change drops the table and recreates it empty, so the stored area is lost rather
     * than migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }

    public void addUserArea(AreaDataSet areaDataSet) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_AREA_ID, areaDataSet.getAreaId());
        contentValues.put(USER_AREA, areaDataSet.getName());
        db.insert(TABLE_NAME, null, contentValues);
    }

    /**
     * No where clause is passed, so every row in the table gets this id and name; on an empty
     * table nothing is written and no row is added.
     */
    public void updateUserArea(AreaDataSet areaDataSet) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_AREA_ID, areaDataSet.getAreaId());
        contentValues.put(USER_AREA, areaDataSet.getName());
        db.update(TABLE_NAME, contentValues, null, null);
    }

    /**
     * Walks all rows and keeps the area name of the last one. For example, rows named North and
     * then an empty name give false. An empty table, or a null or empty name, also gives false.
     */
    public Boolean isAreaSelected() {
        String area = "";
        String selectQuery = SELECT + "* " + FROM + TABLE_NAME;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                area = cursor.getString(cursor.getColumnIndex(USER_AREA));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return area != null && !area.equals("");
    }

    /**
     * With no rows, the returned object is freshly constructed with whatever defaults AreaDataSet
     * has. With several rows, later rows overwrite earlier fields, so the last row wins.
     */
    public AreaDataSet getUserArea() {
        AreaDataSet areaDataSet = new AreaDataSet();
        String selectQuery = SELECT + "* " + FROM + TABLE_NAME;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                areaDataSet.setAreaId(cursor.getString(cursor.getColumnIndex(USER_AREA_ID)));
                areaDataSet.setName(cursor.getString(cursor.getColumnIndex(USER_AREA)));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return areaDataSet;
    }

    /**
     * Removes all rows but keeps the table itself, unlike DROP_TABLE used in onUpgrade.
     */
    public void deleteUserAreaDB() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(DELETE_TABLE);
    }

    public int getSizeOfList() {
        SQLiteDatabase database = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(database, TABLE_NAME);
    }

    /**
     * Closes any open database handle before the object's own finalization.
     */
    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}
