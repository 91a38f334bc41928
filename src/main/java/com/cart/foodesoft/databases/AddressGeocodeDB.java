/*
 * Stores restaurant geocode records (id, name, latitude, longitude, address) in a local SQLite
 * table through one shared helper obtained from getInstance. Rows are written by
 * addRestaurantGeocode and cleared by deleteGeocodeDB. isGeocodeExists and getGeocodeDetails scan
 * every row and keep only the values of the last row visited. A version bump drops the table and
 * its rows before recreating it.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.AddressGeocodeDataSet;

public class AddressGeocodeDB extends SQLiteOpenHelper
{

    private static final String DATABASE_NAME = "AddressGeocodeDataBase";
    private static final String TABLE_NAME = "address_geocode_table";
    private static final String WHERE = " where ";
    private static final String FROM = " from ";
    private static final String EQUALS = "=";
    private static final String RESTAURANT_ID = "restaurant_id";
    private static final String RESTAURANT_NAME = "restaurant_name";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String ADDRESS = "address";

    /**
     * All five columns are text, so latitude and longitude go in and come out as strings.
     */
    private static final String CREATE = "create table address_geocode_table (restaurant_id text,restaurant_name text,latitude text,longitude text,address text);";

    private static final String SELECT = "select ";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS address_geocode_table";
    private static final String DELETE_TABLE = "DELETE FROM address_geocode_table";
    /**
     * Raising this number runs onUpgrade on existing installs, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 4;

    private static AddressGeocodeDB sInstance;

    /**
     * Synchronized so that concurrent first calls still build a single helper; keeping the
     * application context avoids holding on to a shorter-lived context.
     */
    public static synchronized AddressGeocodeDB getInstance(Context context) {

        // Use the application context.
        if (sInstance == null) {
            sInstance = new AddressGeocodeDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private AddressGeocodeDB(Context context)
    {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: existing rows are dropped and an empty table is recreated.
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }

    public void addRestaurantGeocode(AddressGeocodeDataSet addressGeocodeDataSet)
    {
        SQLiteDatabase db=getWritableDatabase();
        ContentValues contentValues=new ContentValues();

        contentValues.put(RESTAURANT_ID,addressGeocodeDataSet.getRestaurantId());
        contentValues.put(RESTAURANT_NAME, addressGeocodeDataSet.getRestaurantName());
        contentValues.put(LATITUDE,addressGeocodeDataSet.getLatitude());
        contentValues.put(LONGITUDE,addressGeocodeDataSet.getLongitude());
        contentValues.put(ADDRESS,addressGeocodeDataSet.getAddress());


        // The table has no unique key on restaurant_id, so each call adds a new row even when that
        // id is already stored.
        db.insert(TABLE_NAME,null,contentValues);
    }

    /**
     * Returns true only if the last row visited has a non-null, non-empty latitude; an empty table
     * leaves lattitude as "" and gives false.
     */
    public Boolean isGeocodeExists()
    {
        String lattitude="";
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor=sqLiteDatabase.rawQuery(SELECT+" * "+FROM+" "+TABLE_NAME,null);

        if(cursor != null&&cursor.getCount()>0)
        {

            for( cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext() )
            {
                lattitude=cursor.getString(cursor.getColumnIndex(LATITUDE));
            }
        }
        if(cursor != null) cursor.close();

        // The null check is needed because getString returns null for a SQL NULL column value.
        if(lattitude !=null && !lattitude.equals("")) return true;
        return  false;
    }
/**
 * Each row overwrites the same object, so with rows A then B the result holds B's values; on an
 * empty table the new, unfilled object is returned.
 */
public AddressGeocodeDataSet getGeocodeDetails()
{
    AddressGeocodeDataSet addressGeocodeDataSet=new AddressGeocodeDataSet();
    SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
    Cursor cursor=sqLiteDatabase.rawQuery(SELECT+" * "+FROM+" "+TABLE_NAME,null);

    if(cursor != null&&cursor.getCount()>0)
    {

        for( cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext() )
        {
            addressGeocodeDataSet.setRestaurantId(cursor.getString(cursor.getColumnIndex(RESTAURANT_ID)));
            addressGeocodeDataSet.setRestaurantName(cursor.getString(cursor.getColumnIndex(RESTAURANT_NAME)));
            addressGeocodeDataSet.setLatitude(cursor.getString(cursor.getColumnIndex(LATITUDE)));
            addressGeocodeDataSet.setLongitude(cursor.getString(cursor.getColumnIndex(LONGITUDE)));
            addressGeocodeDataSet.setAddress(cursor.getString(cursor.getColumnIndex(ADDRESS)));
        }
    }
    if(cursor != null) cursor.close();

    return addressGeocodeDataSet;
}

public void deleteGeocodeDB()
{
    SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
    // Removes all rows but keeps the table, unlike onUpgrade.
    sqLiteDatabase.execSQL(DELETE_TABLE);
}

  public int getSizeOfList()
  {
      SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
      // Counts rows with a COUNT query instead of loading them; the long result is narrowed to
      // int.
      return (int) DatabaseUtils.queryNumEntries(sqLiteDatabase,TABLE_NAME);
  }
    /**
     * Closes the helper's database only when this object is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

}
