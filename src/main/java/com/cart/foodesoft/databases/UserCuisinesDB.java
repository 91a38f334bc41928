/*
 * Holds the user's selected cuisine as an id and a name in a small SQLite table behind one shared
 * helper. Callers add or overwrite the record, ask whether a non-empty id is present, read it back
 * as a category data set, count the rows or clear them. Each reading method opens its own cursor,
 * walks every row and closes the cursor before returning. When several rows exist, the last row
 * read is the one both the check and the read report.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.CategoryListDataSet;

public class UserCuisinesDB extends SQLiteOpenHelper {

    /**
     * A change here makes onUpgrade drop the stored cuisine rows.
     */
    private static final int version = 4;
    private static final String name = "UserCuisinesDataBase";
    private static UserCuisinesDB sInstance;
    private static final String TABLE_NAME = "user_cuisines_table";
    private static final String USER_CUISINE_ID = "user_cuisines_id";
    private static final String USER_CUISINE_NAME = "user_cuisine_name";

    private static final String SELECT = "select ";
    private static final String FROM = "from ";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS "
            + TABLE_NAME;

    private static final String DELETE_TABLE = "DELETE FROM " + TABLE_NAME;

    /**
     * Two text columns with no key, so the table can hold any number of duplicate rows.
     */
    private static final String CREATE = "create table "
            + TABLE_NAME
            + " ("
            +USER_CUISINE_ID + " text,"
            +USER_CUISINE_NAME + " text);";

    /**
     * Synchronized lazy creation over the application context, so every caller shares one helper.
     */
    public static synchronized UserCuisinesDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserCuisinesDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private UserCuisinesDB(Context context) {
        super(context, name, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Rebuilds an empty table; no cuisine survives a version change.
        sqLiteDatabase.execSQL(DROP_TABLE);
        onCreate(sqLiteDatabase);
    }

    /*
     * Add a record to table
     */
    public void addUserCuisines(CategoryListDataSet categoryListDataSet) {
        // Appends without checking for an existing cuisine, so a second call leaves two rows.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USER_CUISINE_ID, categoryListDataSet.getCategoryId());
        values.put(USER_CUISINE_NAME, categoryListDataSet.getName());

        db.insert(TABLE_NAME, null, values);
    }

    /*
     * Update a record in table
     */
    public void updateUserCuisines(CategoryListDataSet dataSet) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USER_CUISINE_ID, dataSet.getCategoryId());
        values.put(USER_CUISINE_NAME, dataSet.getName());
        // A null where clause makes every row take the new id and name; an empty table stays
        // empty, as update never inserts.
        db.update(TABLE_NAME, values, null, null);
    }



    /*
     * To check is cuisine selected or not
     */
    public Boolean isCuisineSelected() {
        // Starts empty so a table with no rows reports false.
        String mResult = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.rawQuery("select * from " + TABLE_NAME, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                // Each row overwrites the value, so only the last row decides the result.
                mResult = mCursor.getString(mCursor.getColumnIndex(USER_CUISINE_ID));
                mCursor.moveToNext();
            }
        }
        if (mCursor != null) {
            mCursor.close();
        }
        // With a last stored id of "4" this returns true; with no rows, a null id or "" it returns
        // false.
        return !(mResult == null || mResult.equals(""));
    }
    /*
     * Getting user cuisine from db
     */
    public CategoryListDataSet getUserCuisine() {
        // Returned even when the table is empty, then with no id or name set, so an empty table
        // never produces null here.
        CategoryListDataSet dataSet = new CategoryListDataSet();
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.rawQuery("select * from " + TABLE_NAME, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {

                // Each row overwrites the same data set, so with rows for ids 3 and 9 the result
                // carries id 9 and its name.
                dataSet.setCategoryId(mCursor.getString(mCursor
                        .getColumnIndex(USER_CUISINE_ID)));
                dataSet.setName(mCursor.getString(mCursor
                        .getColumnIndex(USER_CUISINE_NAME)));

                mCursor.moveToNext();
            }
        }
        if (mCursor != null) {
            mCursor.close();
        }

        return dataSet;

    }


    public void deleteUserCuisinesDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, after which isCuisineSelected returns false.
        db.execSQL(DELETE_TABLE);
    }

    /*
     * Get size of cuisines table
     */

    public int getSizeOfList() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts rows directly; the long result is cast to int.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    protected void finalize() throws Throwable {
        this.close(); // close open files
        super.finalize();
    }
}
