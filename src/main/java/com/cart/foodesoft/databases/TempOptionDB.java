package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.UserProductOptionDataSet;

import java.util.ArrayList;

/**
 * Scratch table for the option values ticked in the open options dialog. Same rows as
 * UserCartProductOptionDB, but looked up by branch, product and parent option only: there is no
 * section_id and no option_product_index here. The callers empty it whenever the dialog opens,
 * commits or is destroyed, and when the home screen is destroyed.
 */
public class TempOptionDB extends SQLiteOpenHelper {

    // The single instance
    private static TempOptionDB sInstance;

    // Database info
    private static final String name = "TempOptionDataBase";
    /**
     * Raising this number runs onUpgrade, which drops and recreates the table, so every stored
     * option row is lost.
     */
    private static final int version = 4;

    //table NAME and COLUMN NAMES
    private static final String TABLE_NAME = "temp_option_table";
    private static final String OPTION_INDEX = "option_index";
    private static final String BRANCH_ID = "branch_id";
    private static final String PRODUCT_ID = "product_id";
    private static final String PARENT_OPTION_ID = "parent_option_id";
    private static final String OPTION_ID = "option_id";
    private static final String OPTION_TYPE = "option_type";
    private static final String PRICE = "price";


    // TABLE KEYS
    private static final String FROM = "from ";
    private static final String AND = " and ";
    private static final String SELECT = "select ";
    /**
     * FROM and WHERE end in a space but do not start with one, so each query puts "* " before FROM
     * and " " before WHERE itself.
     */
    private static final String WHERE = "where ";


    /**
     * There is no primary key or unique constraint, so identical rows can coexist. Every column is
     * text.
     */
    private static final String CREATE = "create table " + TABLE_NAME + " "
            + "("
            + OPTION_INDEX + " " + "text" + ","
            + BRANCH_ID + " " + "text" + ","
            + PRODUCT_ID + " " + "text" + ","
            + PARENT_OPTION_ID + " " + "text" + ","
            + OPTION_ID + " " + "text" + ","
            + OPTION_TYPE + " " + "text" + ","
            + PRICE + " " + "text" + ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    private static final String DELETE_TABLE = "DELETE FROM " + TABLE_NAME;

    /**
     * Every read method reassigns this field, so it only ever holds the cursor of the most recent
     * query.
     */
    private Cursor mCursor;

    /**
     * Synchronized so concurrent first calls still create a single instance. The instance keeps
     * only the application context.
     */
    public static synchronized TempOptionDB getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new TempOptionDB(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Constructor should be private to prevent direct instantiation.
     * make call to static method "getInstance()" instead.
     */
    private TempOptionDB(Context context) {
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
     * Always adds a new row, even when a row with the same keys already exists.
     */
    public void addProductOption(UserProductOptionDataSet usersData) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(OPTION_INDEX, usersData.getOptionIndex());
        values.put(BRANCH_ID, usersData.getBranchId());
        values.put(PRODUCT_ID, usersData.getProductId());
        values.put(OPTION_ID, usersData.getOptionId());
        values.put(PARENT_OPTION_ID, usersData.getParentOptionId());
        values.put(OPTION_TYPE, usersData.getOptionType());
        values.put(PRICE, usersData.getPrice());

        db.insert(TABLE_NAME, null, values);
    }


    /**
     * Rows are selected by the three arguments, not by the values in usersData. Every matching row
     * gets the same values, key columns included.
     */
    public void updateProductOption(UserProductOptionDataSet usersData, String branch_id, String product_id, String parent_option_id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(OPTION_INDEX, usersData.getOptionIndex());
        values.put(BRANCH_ID, usersData.getBranchId());
        values.put(PRODUCT_ID, usersData.getProductId());
        values.put(OPTION_ID, usersData.getOptionId());
        values.put(PARENT_OPTION_ID, usersData.getParentOptionId());
        values.put(OPTION_TYPE, usersData.getOptionType());
        values.put(PRICE, usersData.getPrice());

        db.update(TABLE_NAME, values, BRANCH_ID + "=?" + AND + PRODUCT_ID + "=?" + AND + PARENT_OPTION_ID + "=?",
                new String[]{branch_id, product_id, parent_option_id});
    }

    /**
     * The result depends only on the last matching row: a null or empty option_id there counts as
     * absent.
     */
    public Boolean isOptionExists(String branch_id, String product_id, String parent_option_id) {

        String select_option = SELECT + "* " + FROM + TABLE_NAME + " " + WHERE + BRANCH_ID + "=?" + AND + PRODUCT_ID + "=?" + AND + PARENT_OPTION_ID + "=?";
        String option_id = "";
        SQLiteDatabase db = getReadableDatabase();
        mCursor = db.rawQuery(select_option, new String[]{branch_id, product_id, parent_option_id});
        // The cursor is closed on an empty result too: there moveToFirst fails, isAfterLast is
        // true and the loop does not run.
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                option_id = mCursor.getString(mCursor.getColumnIndex(OPTION_ID));
                mCursor.moveToNext();
            }
            //Always close the cursor
            mCursor.close();
        }
        return option_id != null && !option_id.equals("");
    }


    /**
     * True when the last row matching all four keys has a non-empty option_id.
     */
    public boolean isOptionValueExists(String branch_id, String product_id, String parent_option_id, String option_id) {

        String select_option = SELECT + "* " + FROM + TABLE_NAME + " " + WHERE + BRANCH_ID + "=?" + AND + PRODUCT_ID + "=?" + AND + PARENT_OPTION_ID + "=?" + AND + OPTION_ID + "=?";
        String result = "";
        SQLiteDatabase db = getReadableDatabase();
        mCursor = db.rawQuery(select_option, new String[]{branch_id, product_id, parent_option_id, option_id});
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                result = mCursor.getString(mCursor.getColumnIndex(OPTION_ID));
                mCursor.moveToNext();
            }
            //Always close the cursor
            mCursor.close();
        }
        return result != null && !result.equals("");
    }

    /**
     * Removes only rows matching all four values, so other values of the same parent option stay.
     */
    public void deleteProductOptionValueId(String branch_id, String product_id, String parent_option_id, String option_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, BRANCH_ID + "=?" + AND + PRODUCT_ID + "=?" + AND + PARENT_OPTION_ID + "=?" + AND + OPTION_ID + "=?",
                new String[]{branch_id, product_id, parent_option_id, option_id});
    }

    /**
     * Counts by stepping through the cursor. The result equals the number of matching rows, and 0
     * when none match.
     */
    public int getProductOptionCount(String branch_id, String product_id, String parent_option_id) {
        String select_option = SELECT + "* " + FROM + TABLE_NAME + " " + WHERE + BRANCH_ID + "=?" + AND + PRODUCT_ID + "=?" + AND + PARENT_OPTION_ID + "=?";

        int optionCount = 0;
        SQLiteDatabase db = getReadableDatabase();
        mCursor = db.rawQuery(select_option, new String[]{branch_id, product_id, parent_option_id});
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                optionCount++;
                mCursor.moveToNext();
            }
            //Always close the cursor
            mCursor.close();
        }
        return optionCount;
    }

    /**
     * Every row as a new data set; section id and option product index stay unset. An empty table
     * gives an empty list, never null.
     */
    public ArrayList<UserProductOptionDataSet> getAllOptionsList() {
        String select_option = SELECT + "* " + FROM + TABLE_NAME;

        ArrayList<UserProductOptionDataSet> list = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        mCursor = db.rawQuery(select_option, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                UserProductOptionDataSet dataSet = new UserProductOptionDataSet();

                dataSet.setOptionIndex(mCursor.getString(mCursor.getColumnIndex(OPTION_INDEX)));
                dataSet.setBranchId(mCursor.getString(mCursor.getColumnIndex(BRANCH_ID)));
                dataSet.setProductId(mCursor.getString(mCursor.getColumnIndex(PRODUCT_ID)));
                dataSet.setParentOptionId(mCursor.getString(mCursor.getColumnIndex(PARENT_OPTION_ID)));
                dataSet.setOptionId(mCursor.getString(mCursor.getColumnIndex(OPTION_ID)));
                dataSet.setOptionType(mCursor.getString(mCursor.getColumnIndex(OPTION_TYPE)));
                dataSet.setPrice(mCursor.getString(mCursor.getColumnIndex(PRICE)));

                list.add(dataSet);
                mCursor.moveToNext();
            }
            //Always close the cursor
            mCursor.close();
        }
        return list;
    }


    /**
     * Reads every row of the table without using the values.
     */
    public void toPrint() {
        String select_option_table = SELECT + "* " + FROM + TABLE_NAME;
        SQLiteDatabase db = getReadableDatabase();
        mCursor = db.rawQuery(select_option_table, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {

                String option_index = mCursor.getString(mCursor.getColumnIndex(OPTION_INDEX));
                String branch_id = mCursor.getString(mCursor.getColumnIndex(BRANCH_ID));
                String product_id = mCursor.getString(mCursor.getColumnIndex(PRODUCT_ID));
                String parent_option_id = mCursor.getString(mCursor.getColumnIndex(PARENT_OPTION_ID));
                String option_id = mCursor.getString(mCursor.getColumnIndex(OPTION_ID));
                String option_type = mCursor.getString(mCursor.getColumnIndex(OPTION_TYPE));
                String price = mCursor.getString(mCursor.getColumnIndex(PRICE));

                mCursor.moveToNext();
            }
            //Always close the cursor
            mCursor.close();
        }
    }


    public void deleteProductOptionDB() {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row but keeps the table, so no onCreate is needed afterwards.
        db.execSQL(DELETE_TABLE);
    }

    public int getSizeOfList() {
        SQLiteDatabase db = getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
