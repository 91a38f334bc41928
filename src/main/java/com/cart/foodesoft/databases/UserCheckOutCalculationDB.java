/*
 * Stores checkout calculation rows in a local SQLite table. Each row pairs a total title and value
 * with a coupon code, a coupon-applied value and a branch id, all kept as text. One shared helper
 * from getInstance owns the database, and callers add rows one at a time, read them all back as
 * data sets, count them or clear the table. A schema version change drops and recreates the table,
 * so stored rows do not survive an upgrade.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.UserCheckOutCalculationDataSet;

import java.util.ArrayList;

public class UserCheckOutCalculationDB extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on the next open, which discards every stored row.
     */
    private static final int version = 6;
    private static final String name = "UserCheckOutCalculationDataBase";
    private static UserCheckOutCalculationDB sInstance;
    private static final String TABLE_NAME = "user_checkout_calculation_table";
    private static final String BRANCH_ID = "branch_id";
    private static final String TOTAL_TITLE = "total_title";
    private static final String TOTAL_VALUE = "total_value";
    private static final String COUPON_CODE = "coupon_code";
    private static final String COUPON_CODE_APPLIED = "coupon_code_applied";

    private static final String SELECT = "select ";
    private static final String FROM = "from ";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    private static final String AND = " and ";
    private static final String DELETE_TABLE = "DELETE FROM "
            + TABLE_NAME;
    /**
     * All five columns are plain text with no key or constraint, so duplicate rows are accepted
     * and kept.
     */
    private static final String CREATE = "create table "
            + TABLE_NAME
            + " ("
            + TOTAL_TITLE
            + " text,"
            + TOTAL_VALUE
            + " text,"

            +COUPON_CODE+" text,"
            +COUPON_CODE_APPLIED+" text,"
            + BRANCH_ID
            + " text);";

    /**
     * Synchronized so two threads cannot each build a helper; keeping the application context
     * means the singleton does not hold on to the caller's own context.
     */
    public static synchronized UserCheckOutCalculationDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserCheckOutCalculationDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private UserCheckOutCalculationDB(Context context) {
        super(context, name, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops rather than migrates: the old rows are lost and onCreate rebuilds an empty table
        // with the current columns.
        sqLiteDatabase.execSQL(DROP_TABLE);
        onCreate(sqLiteDatabase);
    }
    public void addUserCheckOutCalculation(
            UserCheckOutCalculationDataSet dataSet) {
        // Appends one row per call without checking for an existing title or branch; insert
        // reports failure by returning -1, which is not checked here.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TOTAL_TITLE, dataSet.getmTotalTitle());
        values.put(TOTAL_VALUE, dataSet.getmTotalData());
        values.put(COUPON_CODE, dataSet.getmCouponCode());
        values.put(COUPON_CODE_APPLIED, dataSet.getmCouponCodeApplied());
        values.put(BRANCH_ID, dataSet.getmRestaurantId()); // Dataset BranchId

        db.insert(TABLE_NAME, null, values);
    }
    public ArrayList<UserCheckOutCalculationDataSet> getUserCheckOutCalculation() {
        ArrayList<UserCheckOutCalculationDataSet> dataSetArrayList = new ArrayList<UserCheckOutCalculationDataSet>();
        SQLiteDatabase db = getReadableDatabase();
        // Reads every row whatever its branch id, so any filtering by branch happens in the
        // caller.
        Cursor mCursor = db.rawQuery("select * from " + TABLE_NAME, null);
        // On an empty table the loop is skipped and an empty list is returned, never null.
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                // A fresh data set per row, so each list entry holds only its own row's values.
                UserCheckOutCalculationDataSet dataSet = new UserCheckOutCalculationDataSet();
                dataSet.setmTotalTitle(mCursor.getString(mCursor
                        .getColumnIndex(TOTAL_TITLE)));
                dataSet.setmTotalData(mCursor.getString(mCursor
                        .getColumnIndex(TOTAL_VALUE)));
                dataSet.setmRestaurantId(mCursor.getString(mCursor
                        .getColumnIndex(BRANCH_ID))); // Dataset BranchId

                dataSet.setmCouponCode(mCursor.getString(mCursor
                        .getColumnIndex(COUPON_CODE))); // coupon code
                dataSet.setmCouponCodeApplied(mCursor.getString(mCursor
                        .getColumnIndex(COUPON_CODE_APPLIED))); // coupon code applied

                dataSetArrayList.add(dataSet);
                mCursor.moveToNext();
            }
        }
        // Reached on both the empty and the filled path, so the cursor is closed before any
        // return.
        if (mCursor != null) {
            mCursor.close();
        }
        return dataSetArrayList;
    }
    public void deleteUserCheckOutCalculationDB() {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes the rows but keeps the table, so later inserts need no schema work.
        db.execSQL(DELETE_TABLE);
    }
    public int getSizeOfList() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long; the cast to int is exact for any count up to 2147483647
        // rows.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }
    protected void finalize() throws Throwable {
        // Closes the helper's open database if this object is garbage collected.
        this.close();
        super.finalize();
    }
}
