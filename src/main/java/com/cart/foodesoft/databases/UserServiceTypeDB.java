package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the chosen service type (delivery or pickup) as one text value in a single row. Callers
 * add it once, while the table is empty, and update it afterwards.
 */
public class UserServiceTypeDB extends SQLiteOpenHelper {

    /**
     * Raising this number drops and recreates the table, which loses the saved service type.
     */
    private static final int version = 4;
    private static final String name = "UserServiceTypeDataBase";
    private static UserServiceTypeDB sInstance;
    private static final String TABLE_NAME = "user_service_type_table";
    private static final String USER_SERVICE_TYPE = "user_service_type";

    private static final String SELECT = "select ";
    private static final String FROM = "from ";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS "
            + TABLE_NAME;
    private static final String CREATE = "create table "
                                                    + TABLE_NAME
                                                    + " ("
                                                    + USER_SERVICE_TYPE + " text);";

    public static synchronized UserServiceTypeDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserServiceTypeDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private UserServiceTypeDB(Context context) {
        super(context, name, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(DROP_TABLE);
        onCreate(sqLiteDatabase);
    }

    /*
     * Add a record to table
     */
    public void addUserServiceType(String serviceType) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USER_SERVICE_TYPE, serviceType);

        db.insert(TABLE_NAME, null, values);
    }

    /*
     * Update a record in table
     */
    public void updateUserServiceType(String serviceType) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USER_SERVICE_TYPE, serviceType);
        // With no where clause every row is overwritten. On an empty table nothing is written, so
        // addUserServiceType must have run first.
        db.update(TABLE_NAME, values, null, null);
    }

    /**
     * The value of the last row, or null when the table is empty (callers test for null to add
     * the default).
     */
    public String getUserServiceType() {
        String serviceType = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.rawQuery(SELECT + "* " + FROM + TABLE_NAME, null);
        // The cursor is closed on an empty result too: there moveToFirst fails, isAfterLast is
        // true and the loop does not run.
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                serviceType = mCursor.getString(mCursor
                        .getColumnIndex(USER_SERVICE_TYPE));
                mCursor.moveToNext();
            }
            mCursor.close();
        }

        return serviceType;

    }

    /*
     * Get size of service type table
     */

    public int getSizeOfList() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    protected void finalize() throws Throwable {
        this.close(); // close open files
        super.finalize();
    }
}
