/*
 * Keeps the user's chosen country in a two-column SQLite table of id and name, reached through one
 * shared helper. Callers insert a row, overwrite it with updateUserCountry, ask whether a
 * non-empty id is stored, read it back, count or clear the table. isCountrySelected works through
 * a database handle, query, cursor and result held in fields, while the other methods open their
 * own locals. getUserCountry fills its result only when the table holds exactly one row, so any
 * other row count reads back as an empty data set.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.UserCountryDataSet;

public class UserCountryDB extends SQLiteOpenHelper {

    /**
     * A change here triggers onUpgrade, which drops the stored country.
     */
    private static final int version = 4;
    private static final String name = "UserCountryDataBase";
    private static UserCountryDB sInstance;
    private static final String TABLE_NAME = "user_country_table";
    private static final String USER_COUNTRY_ID = "user_country_id";
    private static final String USER_COUNTRY_NAME = "user_country_name";

    private static final String SELECT = "select ";
    private static final String FROM = "from ";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS "
            + TABLE_NAME;
    private static final String DELETE_TABLE = "DELETE FROM " + TABLE_NAME;
    /**
     * No key on the id column, so repeated addUserCountry calls leave several rows instead of
     * replacing one.
     */
    private static final String CREATE = "create table "
                                                    + TABLE_NAME
                                                    + " ("
                                                    + USER_COUNTRY_ID + " text,"
                                                    + USER_COUNTRY_NAME + " text);";

    /**
     * Synchronized lazy creation; the application context is stored so the singleton does not keep
     * the caller's context.
     */
    public static synchronized UserCountryDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserCountryDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private UserCountryDB(Context context) {
        super(context, name, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Rebuilds an empty table, so after an upgrade isCountrySelected reports false until a
        // country is added again.
        sqLiteDatabase.execSQL(DROP_TABLE);
        onCreate(sqLiteDatabase);
    }

    /*
     * Add a record to table
     */
    public void addUserCountry(UserCountryDataSet userCountryDataSet) {
        // Adds a row even if one already exists; once two rows are stored, getUserCountry returns
        // an empty data set.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USER_COUNTRY_ID, userCountryDataSet.getCountryId());
        values.put(USER_COUNTRY_NAME, userCountryDataSet.getCountryName());

        db.insert(TABLE_NAME, null, values);
    }

    /*
     * Update a record in table
     */
    public void updateUserCountry(UserCountryDataSet dataSet) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USER_COUNTRY_ID, dataSet.getCountryId());
        values.put(USER_COUNTRY_NAME, dataSet.getCountryName());
        // With no where clause every row is overwritten, so all rows end up with the same id and
        // name; on an empty table nothing is written, because update never inserts.
        db.update(TABLE_NAME, values, null, null);
    }



    /*
     * To check is country selected or not
     */
    SQLiteDatabase mSqLiteDb = getReadableDatabase();
    /**
     * These fields and mSqLiteDb above are set while the instance is built, right after the
     * SQLiteOpenHelper constructor returns, so getInstance already opens the database and runs
     * onCreate or onUpgrade if needed.
     */
    Cursor mCursor;
    String mQuery = "select" + " * " + "from " + TABLE_NAME;
    String mResult = "";

    public Boolean isCountrySelected() {


        // Reset on each call so a result left over from an earlier call cannot make an empty table
        // look selected.
        mResult = "";
        mCursor = mSqLiteDb.rawQuery(mQuery, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                // Overwritten per row, so only the last row's id decides the answer; with rows "7"
                // then "" the method returns false.
                mResult = mCursor.getString(mCursor.getColumnIndex(USER_COUNTRY_ID));
                mCursor.moveToNext();
            }
        }
        if (mCursor != null) {
            mCursor.close();
        }
        // False for an empty table, a null id or an empty id; true for any other stored value.
        return !(mResult == null || mResult.equals(""));
    }
    /*
     * Getting user country from db
     */
    public UserCountryDataSet getUserCountry() {
        UserCountryDataSet dataSet = new UserCountryDataSet();
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.rawQuery("select * from " + TABLE_NAME, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                // Fields are set only when the cursor holds exactly one row; with zero, two or
                // more rows the caller gets a data set with nothing set.
                if (mCursor.getCount() == 1) {

                    dataSet.setCountryId(mCursor.getString(mCursor
                            .getColumnIndex(USER_COUNTRY_ID)));
                    dataSet.setCountryName(mCursor.getString(mCursor
                            .getColumnIndex(USER_COUNTRY_NAME)));

                }
                mCursor.moveToNext();
            }
        }
        if (mCursor != null) {
            mCursor.close();
        }

        return dataSet;

    }


    public void deleteUserCountryDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the rows but keeps the table, so isCountrySelected turns false afterwards.
        db.execSQL(DELETE_TABLE);
    }

    /*
     * Get size of country table
     */

    public int getSizeOfList() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The long count is cast to int, exact up to 2147483647 rows.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    protected void finalize() throws Throwable {
        this.close(); // close open files
        super.finalize();
    }
}
