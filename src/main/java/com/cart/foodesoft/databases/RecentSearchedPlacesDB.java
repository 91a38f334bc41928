package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.AreaGeoCodeDataSet;

import java.util.ArrayList;

/**
 * History of places the user confirmed, one row per place, read back in insertion order. The
 * table has no key and no limit; the caller keeps it to five rows.
 */
public class RecentSearchedPlacesDB extends SQLiteOpenHelper {

    private static final int version = 4;
    private static final String name = "RecentSearchedPlacesDataBase";
    private static RecentSearchedPlacesDB sInstance;
    private static final String TABLE_NAME = "recent_searched_places_table";
    private static final String ADDRESS = "address";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    private static final String SELECT = "select ";
    private static final String FROM = "from ";
    private static final String WHERE = "where ";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    private static final String DELETE_TABLE = "DELETE FROM " + TABLE_NAME;
    private static final String CREATE = "create table "
            + TABLE_NAME
            + " ("
            + ADDRESS + " text,"
            + LATITUDE + " text,"
            + LONGITUDE + " text);";

    /**
     * Synchronized so only one helper is built per process. The application context is kept, so
     * the static field never holds an activity.
     */
    public static synchronized RecentSearchedPlacesDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecentSearchedPlacesDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private RecentSearchedPlacesDB(Context context) {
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
     * Always appends. The table has no key, so adding the same place twice gives two rows.
     */
    public void addRecentPlace(AreaGeoCodeDataSet dataSet) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ADDRESS, dataSet.getmAddress());
        values.put(LATITUDE, dataSet.getmLatitude());
        values.put(LONGITUDE, dataSet.getmLongitude());

        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Matches on the address text only, bound as a parameter. String.valueOf turns a null address
     * into the text "null", and that text is what gets bound.
     */
    public Boolean isSearchedPlaceExists(AreaGeoCodeDataSet dataSet) {
        String mQuery = SELECT + "* " + FROM + TABLE_NAME + " " + WHERE + ADDRESS + "=?";
        String mResult = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.rawQuery(mQuery, new String[]{String.valueOf(dataSet.getmAddress())});
        // The cursor is closed on an empty result too: there moveToFirst fails, isAfterLast is
        // true and the loop does not run.
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                mResult = mCursor.getString(mCursor.getColumnIndex(ADDRESS));
                mCursor.moveToNext();
            }
            mCursor.close();
        }
        return !(mResult == null || mResult.equals(""));
    }

    /**
     * Every row as a new data set, oldest first (plain select, no order by). An empty table gives
     * an empty list, never null.
     */
    public ArrayList<AreaGeoCodeDataSet> getRecentSearchedPlaces() {
        ArrayList<AreaGeoCodeDataSet> dataSetArrayList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.rawQuery(SELECT + "* " + FROM + TABLE_NAME, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                AreaGeoCodeDataSet dataSet = new AreaGeoCodeDataSet();
                dataSet.setmAddress(mCursor.getString(mCursor.getColumnIndex(ADDRESS)));
                dataSet.setmLatitude(mCursor.getString(mCursor.getColumnIndex(LATITUDE)));
                dataSet.setmLongitude(mCursor.getString(mCursor.getColumnIndex(LONGITUDE)));

                dataSetArrayList.add(dataSet);
                mCursor.moveToNext();
            }
            mCursor.close();
        }
        return dataSetArrayList;
    }

    /**
     * Empties the table but keeps it, unlike DROP_TABLE.
     */
    public void deleteRecentSearchedPlacesDB() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(DELETE_TABLE);
    }

    public int getSizeOfList() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}
