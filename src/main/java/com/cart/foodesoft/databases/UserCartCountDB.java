/*
 * Stores one summary row per restaurant, holding area id, order type, product count and total, in
 * its own SQLite database behind a shared singleton helper. restaurant_id is the primary key, so
 * addCartCount only stores an id not yet present, while updateCartCount changes an existing row;
 * isRestaurantExists tells the two cases apart. getCartCount reads a row back, and
 * removeRestaurantCartCountDetails drops one restaurant. deleteCartCountDB empties the table, and
 * getSizeOfList counts its rows. Every lookup binds the id as a ? argument rather than splicing it
 * into the SQL text.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.CartCountDataSet;

public class UserCartCountDB extends SQLiteOpenHelper {

    private static final String SELECT = "select ";
    private static final String FROM = " from ";
    private static final String WHERE = " where ";
    private static final String EQUALS = "=";
    private static final String TABLE_NAME = "user_cart_count_table";
    private static final String RESTAURANT_ID = "restaurant_id";
    private static final String AREA_ID = "area_id";
    private static final String ORDER_TYPE = "order_type";
    private static final String PRODUCT_COUNT = "product_count";
    private static final String TOTAL = "total";
    /**
     * restaurant_id is an integer primary key, so each restaurant has at most one row. The product
     * count and total are stored as text, not as numbers.
     */
    private static final String CREATE = "create table " + TABLE_NAME + " (" +
            RESTAURANT_ID + " integer" + " primary key" + "," +
            AREA_ID + " text" + "," +
            ORDER_TYPE + " text" + "," +
            PRODUCT_COUNT + " text" + "," +
            TOTAL + " text);";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    private static final String DELETE_TABLE = "DELETE FROM " + TABLE_NAME;
    private static final String name = "UserCartCountDataBase";
    /**
     * Any change to this value makes onUpgrade run on existing installs.
     */
    private static final int version = 4;
    private static UserCartCountDB sInstance;

    public static synchronized UserCartCountDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserCartCountDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private UserCartCountDB(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    /**
     * Drops and recreates the table on any version change, so all stored cart counts are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }

    /**
     * Inserting an id that is already present violates the primary key; SQLiteDatabase.insert
     * reports that by returning -1 rather than throwing, so the old row is kept. Existing ids go
     * through updateCartCount instead.
     */
    public void addCartCount(CartCountDataSet cartCountDataSet) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RESTAURANT_ID, cartCountDataSet.getRestaurantId());
        contentValues.put(AREA_ID, cartCountDataSet.getAreaId());
        contentValues.put(ORDER_TYPE, cartCountDataSet.getOrderType());
        contentValues.put(PRODUCT_COUNT, cartCountDataSet.getProductCount());
        contentValues.put(TOTAL, cartCountDataSet.getTotal());
        db.insert(TABLE_NAME, null, contentValues);
    }

    /**
     * Matches on restaurant_id and rewrites the other four columns; the id itself is not among the
     * values. If no row has that id, nothing changes and no row is added.
     */
    public void updateCartCount(CartCountDataSet cartCountDataSet) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(AREA_ID, cartCountDataSet.getAreaId());
        contentValues.put(ORDER_TYPE, cartCountDataSet.getOrderType());
        contentValues.put(PRODUCT_COUNT, cartCountDataSet.getProductCount());
        contentValues.put(TOTAL, cartCountDataSet.getTotal());
        db.update(TABLE_NAME, contentValues, RESTAURANT_ID + EQUALS + "?",
                new String[]{String.valueOf(cartCountDataSet.getRestaurantId())});
    }

    /**
     * At most one row can match the primary key, and the loop keeps its restaurant_id as text. For
     * example, with id 7 stored, the cursor returns "7" and the method gives true; with no match,
     * restaurant stays empty and the method gives false.
     */
    public Boolean isRestaurantExists(String restaurantId) {
        String restaurant = "";
        String selectQuery = SELECT + "*" + FROM + TABLE_NAME + WHERE + RESTAURANT_ID + EQUALS + "?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(restaurantId)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                restaurant = cursor.getString(cursor.getColumnIndex(RESTAURANT_ID));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return restaurant != null && !restaurant.equals("");
    }

    /**
     * Reads the row for this id into a new CartCountDataSet, with every field as a string. With no
     * matching row, the object comes back with its constructor defaults, so absence cannot be told
     * from the result alone; isRestaurantExists does that.
     */
    public CartCountDataSet getCartCount(String restaurantId) {
        CartCountDataSet cartCountDataSet = new CartCountDataSet();
        String selectQuery = SELECT + "*" + FROM + TABLE_NAME + WHERE + RESTAURANT_ID + EQUALS + "?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(restaurantId)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                cartCountDataSet.setRestaurantId(cursor.getString(cursor.getColumnIndex(RESTAURANT_ID)));
                cartCountDataSet.setAreaId(cursor.getString(cursor.getColumnIndex(AREA_ID)));
                cartCountDataSet.setOrderType(cursor.getString(cursor.getColumnIndex(ORDER_TYPE)));
                cartCountDataSet.setProductCount(cursor.getString(cursor.getColumnIndex(PRODUCT_COUNT)));
                cartCountDataSet.setTotal(cursor.getString(cursor.getColumnIndex(TOTAL)));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return cartCountDataSet;
    }

    /**
     * Deletes only the row for this id; an unknown id deletes nothing.
     */
    public void removeRestaurantCartCountDetails(String restaurantId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, RESTAURANT_ID + EQUALS + "?", new String[]{String.valueOf(restaurantId)});
    }

    public void deleteCartCountDB() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(DELETE_TABLE);
    }

    /**
     * Counts all rows, one per stored restaurant, narrowing the long count to int.
     */
    public int getSizeOfList() {
        SQLiteDatabase database = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(database, TABLE_NAME);
    }

    /**
     * Closes any open database handle before the object's own finalization.
     */
    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}
