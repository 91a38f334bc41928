/*
 * Keeps one customer profile in a local SQLite table keyed by customer id, behind one shared
 * helper. addUserDetails writes the profile, updateUserDetails later rewrites it by matching the
 * same id, and isUserLoggedIn treats any stored row as a signed-in user. getUserDetails reads the
 * profile back, or returns null when nothing is stored, and deleteUserDetailsDB clears it. Both
 * reading methods use one cursor held in a field, opening and closing it within each call.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.LoginDataSet;

public class UserDetailsDB extends SQLiteOpenHelper {

    /**
     * A change here runs onUpgrade, which drops the stored profile, so isUserLoggedIn returns
     * false afterwards.
     */
    private static final int version = 5;
    private static final String name = "UserDetailsDataBase";
    private static UserDetailsDB sInstance;
    private static final String TABLE_NAME = "user_details_table";
    private static final String CUSTOMER_ID = "customer_id";
    private static final String CUSTOMER_KEY = "customer_key";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String EMAIL = "email";
    private static final String MOBILE = "mobile";
    private static final String CUSTOMER_GROUP_ID = "customer_group_id";
    private static final String ADDRESS_ID = "address_id";

    private static final String SELECT = "select ";
    private static final String FROM = "from ";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS "
            + TABLE_NAME;
    private static final String DELETE_TABLE = "DELETE FROM " + TABLE_NAME;
    /**
     * customer_id is an integer primary key and so acts as SQLite's row id: two rows cannot share
     * an id, and a stored id always reads back as non-empty text such as "42".
     */
    private static final String CREATE = "create table "
                                                    + TABLE_NAME
                                                    + " ("
                                                    + CUSTOMER_ID + " integer primary key,"
                                                    + CUSTOMER_KEY + " text,"
                                                    + FIRST_NAME + " text,"
                                                    + LAST_NAME + " text,"
                                                    + EMAIL + " text,"
                                                    + MOBILE + " text,"
                                                    + CUSTOMER_GROUP_ID + " text,"
                                                    + ADDRESS_ID + " text);";

    /**
     * Synchronized lazy creation; keeping the application context means the singleton never holds
     * the caller's context.
     */
    public static synchronized UserDetailsDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserDetailsDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private UserDetailsDB(Context context) {
        super(context, name, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops the table with its profile and rebuilds it empty under the current schema.
        sqLiteDatabase.execSQL(DROP_TABLE);
        onCreate(sqLiteDatabase);
    }

    /**
     * Add a record to table
     */
    public void addUserDetails(LoginDataSet loginDataSet) {
        // A second insert with an id already stored fails inside insert, which returns -1 without
        // throwing, so the earlier profile stays; changing an existing profile goes through
        // updateUserDetails.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CUSTOMER_KEY, loginDataSet.getCustomerKey());
        values.put(CUSTOMER_ID, loginDataSet.getCustomerId());
        values.put(FIRST_NAME, loginDataSet.getFirstName());
        values.put(LAST_NAME, loginDataSet.getLastName());
        values.put(EMAIL, loginDataSet.getEmail());
        values.put(MOBILE, loginDataSet.getTelephone());
        values.put(CUSTOMER_GROUP_ID, loginDataSet.getCustomerGroupId());
        values.put(ADDRESS_ID, loginDataSet.getAddressId());

        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Update a record in table
     */
    public void updateUserDetails(LoginDataSet loginDataSet) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CUSTOMER_KEY, loginDataSet.getCustomerKey());
        values.put(CUSTOMER_ID, loginDataSet.getCustomerId());
        values.put(FIRST_NAME, loginDataSet.getFirstName());
        values.put(LAST_NAME, loginDataSet.getLastName());
        values.put(EMAIL, loginDataSet.getEmail());
        values.put(MOBILE, loginDataSet.getTelephone());
        values.put(CUSTOMER_GROUP_ID, loginDataSet.getCustomerGroupId());
        values.put(ADDRESS_ID, loginDataSet.getAddressId());

        // Matches on customer id; if no stored row has this id, nothing changes and nothing is
        // inserted, so the profile must already exist through addUserDetails.
        db.update(TABLE_NAME, values, CUSTOMER_ID + "=?",
                new String[]{String.valueOf(loginDataSet.getCustomerId())});
    }



    /**
     * To check is user logged in or not
     */

    private Cursor mCursor;
    public boolean isUserLoggedIn() {
        String mResult = "";
        SQLiteDatabase db = getReadableDatabase();
        // Uses the mCursor field shared with getUserDetails; each call assigns it and closes it
        // before returning, so it never stays open between calls.
        mCursor = db.rawQuery("select * from " + TABLE_NAME, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                // Reads the integer key as text; with more than one row the last row's id is kept.
                mResult = mCursor.getString(mCursor.getColumnIndex(CUSTOMER_ID));
                mCursor.moveToNext();
            }
        }
        if (mCursor != null) {
            mCursor.close();
        }
        // False only on an empty table: a stored row always has a non-null integer id, so any row
        // at all makes this true.
        return !(mResult == null || mResult.equals(""));
    }
    /**
     * Getting user LoginDataSet details from db
     */
    public LoginDataSet getUserDetails() {
        // Filled from every row in turn, so with more than one row the last row's values win.
        LoginDataSet dataSet = new LoginDataSet();
        SQLiteDatabase db = getReadableDatabase();
        mCursor = db.rawQuery("select * from " + TABLE_NAME, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                dataSet.setCustomerKey(mCursor.getString(mCursor
                        .getColumnIndex(CUSTOMER_KEY)));
                dataSet.setCustomerId(mCursor.getString(mCursor
                        .getColumnIndex(CUSTOMER_ID)));
                dataSet.setFirstName(mCursor.getString(mCursor
                        .getColumnIndex(FIRST_NAME)));
                dataSet.setLastName(mCursor.getString(mCursor
                        .getColumnIndex(LAST_NAME)));
                dataSet.setEmail(mCursor.getString(mCursor
                        .getColumnIndex(EMAIL)));
                dataSet.setTelephone(mCursor.getString(mCursor
                        .getColumnIndex(MOBILE)));
                dataSet.setCustomerGroupId(mCursor.getString(mCursor
                        .getColumnIndex(CUSTOMER_GROUP_ID)));
                dataSet.setAddressId(mCursor.getString(mCursor
                        .getColumnIndex(ADDRESS_ID)));

                mCursor.moveToNext();
            }
            // Closed before returning on this path because the shared field is reassigned by the
            // next call.
            mCursor.close();
            return dataSet;
        }else {
            if (mCursor != null) {
                mCursor.close();
            }
            // Null rather than an empty data set signals that no profile is stored, so callers
            // must check for it before use.
            return null;
        }

    }


    public void deleteUserDetailsDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        // After this, isUserLoggedIn returns false and getUserDetails returns null until a profile
        // is added again.
        db.execSQL(DELETE_TABLE);
    }

    /**
     * Get size of user details table
     */

    public int getSizeOfList() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts stored profiles directly; the long result is cast to int.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    protected void finalize() throws Throwable {
        // Runs only if the object is garbage collected, closing whatever database the helper has
        // open.
        this.close(); // close open files
        super.finalize();
    }
}
