/*
 * Stores the restaurants marked as favourites in a local SQLite table, one text row per restaurant
 * with its id, customer id, name, description, address and image. Adding, removing and the
 * existence check all key on the restaurant id, so isRestaurantExists can be called first to
 * decide between adding and removing. getWishList returns every stored row regardless of customer,
 * and the count and clear methods act on the whole table. The two reading methods share one cursor
 * field, opening and closing it within each call.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.UserFavouriteListDataSet;

import java.util.ArrayList;

public class UserFavouriteListDB extends SQLiteOpenHelper {

    /**
     * A change here triggers onUpgrade, which drops every stored favourite.
     */
    private static final int version = 4;
    private static final String name = "UserFavouriteListDataBase";
    private static UserFavouriteListDB sInstance;
    private static final String TABLE_NAME = "user_favourite_list_table";
    private static final String RESTAURANT_ID = "restaurant_id";
    private static final String CUSTOMER_ID = "customer_id";
    private static final String RESTAURANT_NAME = "restaurant_name";
    private static final String RESTAURANT_DESCRIPTION = "restaurant_description";
    private static final String RESTAURANT_ADDRESS = "restaurant_address";
    private static final String RESTAURANT_IMAGE = "restaurant_image";

    private static final String SELECT = "select ";
    private static final String FROM = "from ";
    private static final String AND = " and ";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS "
            + TABLE_NAME;
    private static final String WHERE = "where ";
    private static final String DELETE_TABLE = "DELETE FROM "
            + TABLE_NAME;
    /**
     * No key or unique constraint on restaurant_id, so the table itself allows duplicates; only
     * checking with isRestaurantExists before adding keeps one row per restaurant.
     */
    private static final String CREATE = "create table "
                                                    + TABLE_NAME
                                                    + " ("
                                                    + RESTAURANT_ID + " text,"
                                                    + CUSTOMER_ID + " text,"
                                                    + RESTAURANT_NAME + " text,"
                                                    + RESTAURANT_DESCRIPTION
                                                    + " text,"
                                                    + RESTAURANT_ADDRESS
                                                    + " text," + RESTAURANT_IMAGE
                                                    + " text);";

    /**
     * Synchronized lazy creation over the application context, shared by every caller.
     */
    public static synchronized UserFavouriteListDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserFavouriteListDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private UserFavouriteListDB(Context context) {
        super(context, name, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Rebuilds an empty table, so favourites are lost on a version change.
        sqLiteDatabase.execSQL(DROP_TABLE);
        onCreate(sqLiteDatabase);
    }

    /**
     * Add a restaurant to the favourite list
     */
    public void addToFavouriteList(UserFavouriteListDataSet dataSet) {
        // Inserts unconditionally; calling it twice for restaurant 12 leaves two rows, and
        // getWishList returns both.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(RESTAURANT_ID, dataSet.getRestaurantId());
        values.put(CUSTOMER_ID, dataSet.getCustomerId());
        values.put(RESTAURANT_NAME, dataSet.getRestaurantName());
        values.put(RESTAURANT_DESCRIPTION, dataSet.getRestaurantDescription());
        values.put(RESTAURANT_ADDRESS, dataSet.getRestaurantAddress());
        values.put(RESTAURANT_IMAGE, dataSet.getRestaurantImage());

        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Remove a restaurant from the favourite list
     */
    public void removeFromFavouriteList(String restaurantId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with this id in one call, so duplicates from repeated adds go
        // together, whichever customer id they carry.
        db.delete(TABLE_NAME, RESTAURANT_ID + "=?", new String[]{String.valueOf(restaurantId)});
    }

    /**
     * To check is restaurant already favourite
     */

    public boolean isRestaurantExists(String restaurantId) {
        // Builds "select * from user_favourite_list_table where restaurant_id=?"; the id is passed
        // as a bound argument, not spliced into the SQL text.
        String mQuery = SELECT + "* " + FROM + TABLE_NAME + " " + WHERE
                + RESTAURANT_ID + "=?";
        String mResult = "";
        SQLiteDatabase db = getReadableDatabase();
        // mCursor is the field declared further down; Java lets a method use a field declared
        // later in the class. A null restaurantId becomes the text "null" through String.valueOf.
        mCursor = db.rawQuery(mQuery, new String[]{String.valueOf(restaurantId)});

        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                mResult = mCursor.getString(mCursor
                        .getColumnIndex(RESTAURANT_ID));
                mCursor.moveToNext();
            }
        }
        if (mCursor != null) {
            mCursor.close();
        }

        // Looking up "12" with a stored row "12" returns true; with no match, or when the matching
        // stored id is empty, it returns false.
        return !(mResult == null || mResult.equals(""));

    }

    /**
     * Getting favourite restaurants from db
     */
    private Cursor mCursor;
    public ArrayList<UserFavouriteListDataSet> getWishList() {
        ArrayList<UserFavouriteListDataSet> favouriteListDataSets = new ArrayList<UserFavouriteListDataSet>();
        SQLiteDatabase db = getReadableDatabase();
        // Reassigns the mCursor field shared with isRestaurantExists, and applies no customer
        // filter, so rows saved for any customer come back.
        mCursor = db.rawQuery("select * from " + TABLE_NAME, null);
        // An empty table yields an empty list, never null.
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                // A fresh data set per row so list entries never share values.
                UserFavouriteListDataSet dataSet = new UserFavouriteListDataSet();
                dataSet.setRestaurantId(mCursor.getString(mCursor
                        .getColumnIndex(RESTAURANT_ID)));
                dataSet.setCustomerId(mCursor.getString(mCursor
                        .getColumnIndex(CUSTOMER_ID)));
                dataSet.setRestaurantName(mCursor.getString(mCursor
                        .getColumnIndex(RESTAURANT_NAME)));
                dataSet.setRestaurantDescription(mCursor.getString(mCursor
                        .getColumnIndex(RESTAURANT_DESCRIPTION)));
                dataSet.setRestaurantAddress(mCursor.getString(mCursor
                        .getColumnIndex(RESTAURANT_ADDRESS)));
                dataSet.setRestaurantImage(mCursor.getString(mCursor
                        .getColumnIndex(RESTAURANT_IMAGE)));

                favouriteListDataSets.add(dataSet);
                mCursor.moveToNext();
            }
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return favouriteListDataSets;
    }

    public void deleteFavouriteListDetailsDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes all favourites but keeps the table, so later adds need no schema work.
        db.execSQL(DELETE_TABLE);
    }

    /**
     * Get size of favourite list table
     */

    public int getSizeOfFavouriteList() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts every favourite row directly; the long result is cast to int.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    protected void finalize() throws Throwable {
        // Runs only if the object is garbage collected, closing the helper's open database.
        this.close(); // close open files
        super.finalize();
    }

}
