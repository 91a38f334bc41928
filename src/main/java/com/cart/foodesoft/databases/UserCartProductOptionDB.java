/*
 * Keeps the options chosen for cart products in one SQLite table, reached only through the single
 * helper that getInstance creates. Callers add rows one at a time, then find, count, update or
 * delete them by matching branch, section, product, parent option and option values, or by the
 * integer option product index that groups the option rows of one cart product. Each query method
 * stores its cursor in the shared mCursor field, walks every matching row and closes the cursor
 * before returning. Changing the version drops and recreates the table, so all stored rows are
 * lost.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.UserProductOptionDataSet;

import java.util.ArrayList;

public class UserCartProductOptionDB extends SQLiteOpenHelper {

    // The single instance
    private static UserCartProductOptionDB sInstance;

    // Database info
    private static final String name = "UserCartProductOptionDataBase";
    /**
     * A new value makes SQLiteOpenHelper call onUpgrade on the next open, which empties the table.
     */
    private static final int version = 4;

    //table NAME and COLUMN NAMES
    private static final String TABLE_NAME = "user_cart_product_option_table";
    /**
     * The only column declared integer; it groups the option rows of one cart product, and
     * getProductOptionList and getAllCartOptionIndexs read it back.
     */
    private static final String OPTION_PRODUCT_INDEX = "option_product_index";
    private static final String OPTION_INDEX = "option_index";
    private static final String BRANCH_ID = "branch_id";
    private static final String SECTION_ID = "section_id";
    private static final String PRODUCT_ID = "product_id";
    private static final String PARENT_OPTION_ID = "parent_option_id";
    private static final String OPTION_ID = "option_id";
    private static final String OPTION_TYPE = "option_type";
    private static final String PRICE = "price";


    // TABLE KEYS
    private static final String FROM = "from ";
    /**
     * FROM, SELECT and WHERE keep their own spaces, so SELECT + "* " + FROM + TABLE_NAME + " " +
     * WHERE + BRANCH_ID + "=?" builds "select * from user_cart_product_option_table where
     * branch_id=?".
     */
    private static final String AND = " and ";
    private static final String SELECT = "select ";
    private static final String WHERE = "where ";


    /**
     * No key or uniqueness constraint is declared, so duplicate rows can exist and every lookup
     * below may meet several matches.
     */
    private static final String CREATE = "create table " + TABLE_NAME + " "
            + "("
            + OPTION_PRODUCT_INDEX + " " + "integer" + ","
            + OPTION_INDEX + " " + "text" + ","
            + BRANCH_ID + " " + "text" + ","
            + SECTION_ID + " " + "text" + ","
            + PRODUCT_ID + " " + "text" + ","
            + PARENT_OPTION_ID + " " + "text" + ","
            + OPTION_ID + " " + "text" + ","
            + OPTION_TYPE + " " + "text" + ","
            + PRICE + " " + "text" + ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * Removes all rows but keeps the table, while DROP_TABLE is run only from onUpgrade.
     */
    private static final String DELETE_TABLE = "DELETE FROM " + TABLE_NAME;

    /**
     * Shared by all query methods; each one overwrites it, iterates it and closes it before
     * returning.
     */
    private Cursor mCursor;

    /**
     * Synchronized so two threads calling at the same time cannot each build their own helper.
     */
    public static synchronized UserCartProductOptionDB getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new UserCartProductOptionDB(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Constructor should be private to prevent direct instantiation.
     * make call to static method "getInstance()" instead.
     */
    private UserCartProductOptionDB(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the database file is first created, and again from onUpgrade after the table
        // is dropped.
        db.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates, so an upgrade from any older version starts with an empty
        // table.
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }


    /**
     * Inserts a new row on every call, even if an identical option is already stored;
     * isOptionExists and isOptionValueExists can be used to check first.
     */
    public void addProductOption(UserProductOptionDataSet usersData) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();


        values.put(OPTION_PRODUCT_INDEX, usersData.getOptionProductIndex());
        values.put(OPTION_INDEX, usersData.getOptionIndex());
        values.put(BRANCH_ID, usersData.getBranchId());
        values.put(SECTION_ID, usersData.getSectionId());
        values.put(PRODUCT_ID, usersData.getProductId());
        values.put(OPTION_ID, usersData.getOptionId());
        values.put(PARENT_OPTION_ID, usersData.getParentOptionId());
        values.put(OPTION_TYPE, usersData.getOptionType());
        values.put(PRICE, usersData.getPrice());


        // The row id, or -1, that insert returns is not passed back to the caller.
        db.insert(TABLE_NAME, null, values);

    }

    /**
     * Deletes every option row of one branch; removeBranchCartDetails runs the same delete.
     */
    public void removeItemsFromRestaurant(String branch_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, BRANCH_ID + "=?", new String[]{branch_id});
    }


    /**
     * Overwrites every row that matches the four key arguments with the same values, so two rows
     * sharing a parent option end up identical. OPTION_PRODUCT_INDEX is not put, so matched rows
     * keep their grouping index, and the arguments, not the ids inside usersData, choose the rows.
     */
    public void updateProductOption(UserProductOptionDataSet usersData, String branch_id, String section_id, String product_id, String parent_option_id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(OPTION_INDEX, usersData.getOptionIndex());
        values.put(BRANCH_ID, usersData.getBranchId());
        values.put(SECTION_ID, usersData.getSectionId());
        values.put(PRODUCT_ID, usersData.getProductId());
        values.put(OPTION_ID, usersData.getOptionId());
        values.put(PARENT_OPTION_ID, usersData.getParentOptionId());
        values.put(OPTION_TYPE, usersData.getOptionType());
        values.put(PRICE, usersData.getPrice());

        db.update(TABLE_NAME, values, BRANCH_ID + "=?" + AND + SECTION_ID + "=?" + AND + PRODUCT_ID + "=?" + AND + PARENT_OPTION_ID + "=?",
                new String[]{branch_id, section_id, product_id, parent_option_id});
    }

    public ArrayList<UserProductOptionDataSet> getProductOptionList(int optionProductIndex) {
        // The int is concatenated rather than bound; with 3 this yields "select * from
        // user_cart_product_option_table where option_product_index=3".
        String select_option = "select * from " + TABLE_NAME + " where " + OPTION_PRODUCT_INDEX + "=" + optionProductIndex;

        ArrayList<UserProductOptionDataSet> list = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        mCursor = db.rawQuery(select_option, null);
        // An empty result skips the loop, so the method returns an empty list rather than null.
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                UserProductOptionDataSet dataSet = new UserProductOptionDataSet();

                // getString on the integer column returns its decimal text, so a stored index of 3
                // is set as "3".
                dataSet.setOptionProductIndex(mCursor.getString(mCursor.getColumnIndex(OPTION_PRODUCT_INDEX)));
                dataSet.setOptionIndex(mCursor.getString(mCursor.getColumnIndex(OPTION_INDEX)));
                dataSet.setBranchId(mCursor.getString(mCursor.getColumnIndex(BRANCH_ID)));
                dataSet.setSectionId(mCursor.getString(mCursor.getColumnIndex(SECTION_ID)));
                dataSet.setProductId(mCursor.getString(mCursor.getColumnIndex(PRODUCT_ID)));
                dataSet.setParentOptionId(mCursor.getString(mCursor.getColumnIndex(PARENT_OPTION_ID)));
                dataSet.setOptionId(mCursor.getString(mCursor.getColumnIndex(OPTION_ID)));
                dataSet.setOptionType(mCursor.getString(mCursor.getColumnIndex(OPTION_TYPE)));
                dataSet.setPrice(mCursor.getString(mCursor.getColumnIndex(PRICE)));

                list.add(dataSet);
                mCursor.moveToNext();
            }
        }
        //Always close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
        return list;
    }

    public void removeItemsFromCartProductOptionsList(String option_product_index) {
        SQLiteDatabase db = getWritableDatabase();
        // The string argument is converted to a number by the column's integer affinity, so "3"
        // matches 3.
        db.delete(TABLE_NAME, OPTION_PRODUCT_INDEX + "=?", new String[]{option_product_index});
    }

    /**
     * The result depends only on the last matching row: a null or empty option_index there counts
     * as absent.
     */
    public boolean isOptionExists(String branch_id, String section_id, String product_id, String parent_option_id) {

        String select_option = SELECT + "* " + FROM + TABLE_NAME + " " + WHERE + BRANCH_ID + "=?" + AND + SECTION_ID + "=?" + AND + PRODUCT_ID + "=?" + AND + PARENT_OPTION_ID + "=?";
        String option_index = "";
        SQLiteDatabase db = getReadableDatabase();
        // The four values bind to the ? placeholders in order, so their order must match the WHERE
        // clause.
        mCursor = db.rawQuery(select_option, new String[]{branch_id, section_id, product_id, parent_option_id});
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                option_index = mCursor.getString(mCursor.getColumnIndex(OPTION_INDEX));
                mCursor.moveToNext();
            }
        }
        //Always close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
        // With no matching rows option_index stays "", so the method returns false.
        return option_index != null && !option_index.equals("");
    }


    /**
     * Like isOptionExists, but option_id is also in the filter, so any match returns true unless
     * sub_option_id itself is ""; then rows holding "" match and the result is false.
     */
    public boolean isOptionValueExists(String branch_id, String section_id, String product_id, String parent_option_id, String sub_option_id) {

        String select_option = SELECT + "* " + FROM + TABLE_NAME + " " + WHERE + BRANCH_ID + "=?" + AND + SECTION_ID + "=?" + AND + PRODUCT_ID + "=?" + AND + PARENT_OPTION_ID + "=?" + AND + OPTION_ID + "=?";
        String option_id = "";
        SQLiteDatabase db = getReadableDatabase();
        mCursor = db.rawQuery(select_option, new String[]{branch_id, section_id, product_id, parent_option_id, sub_option_id});
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                option_id = mCursor.getString(mCursor.getColumnIndex(OPTION_ID));
                mCursor.moveToNext();
            }
        }
        //Always close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
        return option_id != null && !option_id.equals("");
    }

    /**
     * Returns the grouping index of the last row matching branch, section and product as text, for
     * example "3", or "" when none match; it is null if that row's index was stored as null.
     */
    public String getOptionProductIndex(String branch_id, String section_id, String product_id) {
        String select_option = SELECT + "* " + FROM + TABLE_NAME + " " + WHERE + BRANCH_ID + "=?" + AND + SECTION_ID + "=?" + AND + PRODUCT_ID + "=?";
        String option_product_index = "";
        SQLiteDatabase db = getReadableDatabase();
        mCursor = db.rawQuery(select_option, new String[]{branch_id, section_id, product_id});
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                option_product_index = mCursor.getString(mCursor.getColumnIndex(OPTION_PRODUCT_INDEX));
                mCursor.moveToNext();
            }
        }
        //Always close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
        return option_product_index;
    }

    /**
     * Removes only rows matching all six values, so other option values of the same product stay.
     */
    public void deleteProductOptionValueId(String option_product_index, String branch_id, String section_id, String product_id, String parent_option_id, String option_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, OPTION_PRODUCT_INDEX + "=?" + AND + BRANCH_ID + "=?" + AND + SECTION_ID + "=?" + AND + PRODUCT_ID + "=?" + AND + PARENT_OPTION_ID + "=?" + AND + OPTION_ID + "=?",
                new String[]{option_product_index, branch_id, section_id, product_id, parent_option_id, option_id});
    }

    /**
     * Performs the same delete as removeItemsFromCartProductOptionsList: every option row of one
     * cart product group.
     */
    public void removeOptionEntryByOptionProductInded(String option_product_index) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, OPTION_PRODUCT_INDEX + "=?", new String[]{option_product_index});
    }

    /**
     * Counts by stepping through the cursor, which gives the same number as getCount, or 0 when
     * nothing matches.
     */
    public int getProductOptionCount(String branch_id, String section_id, String product_id, String parent_option_id) {
        String select_option = SELECT + "* " + FROM + TABLE_NAME + " " + WHERE + BRANCH_ID + "=?" + AND + SECTION_ID + "=?" + AND + PRODUCT_ID + "=?" + AND + PARENT_OPTION_ID + "=?";

        int optionCount = 0;
        SQLiteDatabase db = getReadableDatabase();
        mCursor = db.rawQuery(select_option, new String[]{branch_id, section_id, product_id, parent_option_id});
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                optionCount++;
                mCursor.moveToNext();
            }
        }
        //Always close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
        return optionCount;
    }


    /**
     * Reads every row of the table without using the values.
     */
    public void toPrint() {
        String select_option_table = SELECT + "* " + FROM + TABLE_NAME;
        SQLiteDatabase db = getReadableDatabase();
        mCursor = db.rawQuery(select_option_table, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {

                String option_product_index = mCursor.getString(mCursor.getColumnIndex(OPTION_PRODUCT_INDEX));
                String option_index = mCursor.getString(mCursor.getColumnIndex(OPTION_INDEX));
                String branch_id = mCursor.getString(mCursor.getColumnIndex(BRANCH_ID));
                String section_id = mCursor.getString(mCursor.getColumnIndex(SECTION_ID));
                String product_id = mCursor.getString(mCursor.getColumnIndex(PRODUCT_ID));
                String parent_option_id = mCursor.getString(mCursor.getColumnIndex(PARENT_OPTION_ID));
                String option_id = mCursor.getString(mCursor.getColumnIndex(OPTION_ID));
                String option_type = mCursor.getString(mCursor.getColumnIndex(OPTION_TYPE));
                String price = mCursor.getString(mCursor.getColumnIndex(PRICE));


                mCursor.moveToNext();
            }
        }
        //Always close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
    }


    /**
     * Empties the table with DELETE_TABLE; the schema and version stay, so later inserts need no
     * re-creation.
     */
    public void deleteCartProductOptionDB() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(DELETE_TABLE);
    }

    public void removeBranchCartDetails(String branch_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, BRANCH_ID + "=?", new String[]{branch_id});
    }

    public int getSizeOfList() {
        SQLiteDatabase db = getReadableDatabase();
        // queryNumEntries counts every row as a long, narrowed here to int.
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

    /**
     * Returns one entry per row, so a product group with three option rows contributes its index
     * three times.
     */
    public ArrayList<Integer> getAllCartOptionIndexs() {
        String select_option_table = SELECT + "* " + FROM + TABLE_NAME;

        ArrayList<Integer> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        mCursor = db.rawQuery(select_option_table, null);
        // No count check is needed here: on an empty cursor moveToFirst returns false and
        // isAfterLast is true, so the loop is skipped and an empty list comes back.
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!(mCursor.isAfterLast())) {
                list.add(mCursor.getInt(mCursor.getColumnIndex(OPTION_PRODUCT_INDEX)));
                mCursor.moveToNext();
            }
            //Always close the cursor
            mCursor.close();
        }
        return list;
    }
}
