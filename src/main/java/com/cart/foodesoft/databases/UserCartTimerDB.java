/*
 * Stores cart timer entries as date and time text in a one-table SQLite database, reached through
 * the singleton from getInstance. addCartTimer appends a row, getCartTimer and isCartTimerExists
 * read the whole table and take their values from its last row, and deleteCartTimerDB empties it.
 * A version change drops and recreates the table.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.CartTimerDataSet;

public class UserCartTimerDB extends SQLiteOpenHelper {

    // The single instance
    private static UserCartTimerDB sInstance;

    // Database info
    private static final String name = "UserCartTimerDataBase";
    /**
     * A new value makes SQLiteOpenHelper call onUpgrade, which discards any stored timer rows.
     */
    private static final int version = 4;

    //table NAME and COLUMN NAMES
    private static final String TABLE_NAME = "user_cart_timer_table";
    private static final String DATE = "date";
    private static final String TIME = "time";


    // TABLE KEYS
    private static final String EQUALS = "=";
    /**
     * The spaces on both sides let SELECT + "*" + FROM + TABLE_NAME build "select * from
     * user_cart_timer_table" without extra padding.
     */
    private static final String FROM = " from ";
    private static final String SELECT = "select ";
    private static final String WHERE = " where ";


    /**
     * Neither column has a constraint, so nothing limits the table to a single row.
     */
    private static final String CREATE = "create table " + TABLE_NAME + " "
            + "("
            + DATE + " " + "text" + ","
            + TIME + " " + "text" + ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    private static final String DELETE_TABLE = "DELETE FROM " + TABLE_NAME;

    public static synchronized UserCartTimerDB getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new UserCartTimerDB(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Constructor should be private to prevent direct instantiation.
     * make call to static method "getInstance()" instead.
     */
    private UserCartTimerDB(Context context) {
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


    /**
     * Appends rather than replaces; deleteCartTimerDB has to run first if only one timer row
     * should remain.
     */
    public void addCartTimer(CartTimerDataSet usersData) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();


        values.put(DATE, usersData.getDate());
        values.put(TIME, usersData.getTime());

        db.insert(TABLE_NAME, null, values);
    }


    /**
     * The boxed result is always built from a boolean expression, so it is never null. It is true
     * only when the last row's date is neither null nor empty; an empty table keeps "" and gives
     * false.
     */
    public Boolean isCartTimerExists() {

        String select_carts = SELECT + "*" + FROM + TABLE_NAME;
        String date = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.rawQuery(select_carts, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                date = mCursor.getString(mCursor.getColumnIndex(DATE));
                mCursor.moveToNext();
            }
        }
        //Always close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
        return date != null && !date.equals("");
    }


    /**
     * Copies every row into the same object, so the last row read wins; with no rows the returned
     * object has had no setter called.
     */
    public CartTimerDataSet getCartTimer() {
        CartTimerDataSet cartTimerDataSet = new CartTimerDataSet();
        String select_carts = SELECT + "*" + FROM + TABLE_NAME;
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.rawQuery(select_carts, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                cartTimerDataSet.setDate(mCursor.getString(mCursor.getColumnIndex(DATE)));
                cartTimerDataSet.setTime(mCursor.getString(mCursor.getColumnIndex(TIME)));
                mCursor.moveToNext();
            }
        }
        //Always close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
        return cartTimerDataSet;
    }


    /**
     * Removes all rows but keeps the table and its version.
     */
    public void deleteCartTimerDB() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(DELETE_TABLE);
    }


    public int getSizeOfList() {
        SQLiteDatabase db = getReadableDatabase();
        // queryNumEntries counts rows as a long, narrowed here to int.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    /**
     * Closes the helper's open database when the object is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
