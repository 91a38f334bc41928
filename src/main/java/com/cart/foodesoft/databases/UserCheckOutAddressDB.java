/*
 * Keeps checkout address details (customer and address ids, address text, landmark, flat,
 * coordinates and mobile) as text columns in one SQLite table, reached through the singleton from
 * getInstance. Rows are inserted with addUserCheckOutAddress and rewritten by customer id with
 * updateUserCheckOutAddress. getUserCheckOutAddress and isUserAddressPresent read the whole table
 * and take values from its last row, while isAddressExists filters by address id.
 * deleteUserCheckOutAddressDB empties the table, and a version change drops and recreates it.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.UserCheckOutAddressDataSet;

public class UserCheckOutAddressDB extends SQLiteOpenHelper {

    // The single instance
    private static UserCheckOutAddressDB sInstance;

    // Database info
    private static final String name = "UserCheckOutAddressDataBase";
    /**
     * A new value makes SQLiteOpenHelper call onUpgrade, which discards all stored addresses.
     */
    private static final int version = 4;

    //table NAME and COLUMN NAMES
    private static final String TABLE_NAME = "user_checkout_address_table";
    private static final String CUSTOMER_ID = "customer_id";
    private static final String ADDRESS_ID = "address_id";
    private static final String ADDRESS = "address";
    private static final String LAND_MARK = "land_mark";
    private static final String FLAT = "flat";
    /**
     * The text columns hold the coordinates as strings, and getUserCheckOutAddress reads them back
     * with getString.
     */
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String MOBILE = "mobile";


    // TABLE KEYS
    private static final String FROM = "from ";
    /**
     * FROM, SELECT and WHERE carry trailing spaces, so isAddressExists builds "select * from
     * user_checkout_address_table where address_id=?".
     */
    private static final String AND = " and ";
    private static final String SELECT = "select ";
    private static final String WHERE = "where ";


    /**
     * No key or uniqueness constraint is declared, so several rows, even for one customer, can
     * exist.
     */
    private static final String CREATE = "create table " + TABLE_NAME + " "
            + "("
            + CUSTOMER_ID + " " + "text" + ","
            + ADDRESS_ID + " " + "text" + ","
            + ADDRESS + " " + "text" + ","
            + LAND_MARK + " " + "text" + ","
            + FLAT + " " + "text" + ","
            + LATITUDE + " " + "text" + ","
            + LONGITUDE + " " + "text" + ","
            + MOBILE + " " + "text" + ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    private static final String DELETE_TABLE = "DELETE FROM " + TABLE_NAME;

    public static synchronized UserCheckOutAddressDB getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new UserCheckOutAddressDB(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Constructor should be private to prevent direct instantiation.
     * make call to static method "getInstance()" instead.
     */
    private UserCheckOutAddressDB(Context context) {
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
     * Adds a row on each call without looking for an existing one; isAddressExists or
     * isUserAddressPresent can be queried first.
     */
    public void addUserCheckOutAddress(UserCheckOutAddressDataSet usersData) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();


        values.put(CUSTOMER_ID, usersData.getCustomerId());
        values.put(ADDRESS_ID, usersData.getAddressId());
        values.put(ADDRESS, usersData.getAddress());
        values.put(LAND_MARK, usersData.getLandmark());
        values.put(FLAT, usersData.getFlat());
        values.put(LATITUDE, usersData.getLatitude());
        values.put(LONGITUDE, usersData.getLongitude());
        values.put(MOBILE, usersData.getMobile());


        db.insert(TABLE_NAME, null, values);

    }

    /**
     * Rewrites every column, customer_id included, of every row whose customer_id equals the
     * argument; if none match, nothing is inserted and the table stays as it was.
     */
    public void updateUserCheckOutAddress(UserCheckOutAddressDataSet usersData, String customer_id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(CUSTOMER_ID, usersData.getCustomerId());
        values.put(ADDRESS_ID, usersData.getAddressId());
        values.put(ADDRESS, usersData.getAddress());
        values.put(LAND_MARK, usersData.getLandmark());
        values.put(FLAT, usersData.getFlat());
        values.put(LATITUDE, usersData.getLatitude());
        values.put(LONGITUDE, usersData.getLongitude());
        values.put(MOBILE, usersData.getMobile());

        db.update(TABLE_NAME, values, CUSTOMER_ID + "=?", new String[]{customer_id});
    }

    /**
     * Each row overwrites the same object, so the result holds the last row read; on an empty
     * table it is a fresh object with no setters called.
     */
    public UserCheckOutAddressDataSet getUserCheckOutAddress() {
        String select_checkout_table = SELECT + "* " + FROM + TABLE_NAME;

        UserCheckOutAddressDataSet usersData = new UserCheckOutAddressDataSet();
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.rawQuery(select_checkout_table, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {

                usersData.setCustomerId(mCursor.getString(mCursor.getColumnIndex(CUSTOMER_ID)));
                usersData.setAddressId(mCursor.getString(mCursor.getColumnIndex(ADDRESS_ID)));
                usersData.setAddress(mCursor.getString(mCursor.getColumnIndex(ADDRESS)));
                usersData.setLandmark(mCursor.getString(mCursor.getColumnIndex(LAND_MARK)));
                usersData.setFlat(mCursor.getString(mCursor.getColumnIndex(FLAT)));
                usersData.setLatitude(mCursor.getString(mCursor.getColumnIndex(LATITUDE)));
                usersData.setLongitude(mCursor.getString(mCursor.getColumnIndex(LONGITUDE)));
                usersData.setMobile(mCursor.getString(mCursor.getColumnIndex(MOBILE)));
                mCursor.moveToNext();
            }
        }
        //Always close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
        return usersData;
    }

    /**
     * Looks only at the last row's address_id, so the result is false when that value is empty or
     * null, even if earlier rows hold one.
     */
    public boolean isUserAddressPresent() {

        String select_address = SELECT + "* " + FROM + TABLE_NAME;
        String address_id = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.rawQuery(select_address, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                address_id = mCursor.getString(mCursor.getColumnIndex(ADDRESS_ID));
                mCursor.moveToNext();
            }
        }
        //Always close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
        return address_id != null && !address_id.equals("");
    }

    /**
     * Because address_id is the filter, any match returns true unless the argument is ""; then
     * matching rows hold "" and the result is false.
     */
    public boolean isAddressExists(String address_id) {

        String select_address = SELECT + "* " + FROM + TABLE_NAME + " " + WHERE + ADDRESS_ID + "=?";
        String addressId = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.rawQuery(select_address, new String[]{address_id});
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                addressId = mCursor.getString(mCursor.getColumnIndex(ADDRESS_ID));
                mCursor.moveToNext();
            }
        }
        //Always close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
        return addressId != null && !addressId.equals("");
    }

    /**
     * Deletes all rows but keeps the table and its version.
     */
    public void deleteUserCheckOutAddressDB() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(DELETE_TABLE);
    }

    public int getSizeOfList() {

        SQLiteDatabase db = getReadableDatabase();
        // Counts every row as a long and narrows the count to int.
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
