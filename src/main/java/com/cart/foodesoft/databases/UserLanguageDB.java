/*
 * Stores the user's chosen app language in one SQLite table of four text columns, through a single
 * process-wide helper obtained from getInstance. Callers write with addUserLanguage and overwrite
 * with updateUserLanguage. They read back through isLanguageSelected or getUserLanguage, and both
 * of these keep only the last row the query returns. updateUserLanguage changes nothing until a
 * row exists, so an add must come first. deleteUserLanguageDB empties the table, after which
 * isLanguageSelected reports false again.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cart.foodesoft.utils.LanguageDataSet;

public class UserLanguageDB extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "user_language_table";

    private static final String LANGUAGE_ID = "language_id";

    private static final String SELECT = "select ", FROM = "from ";

    private static final String name = "UserLanguageDataBase";

    /**
     * Raising this number makes onUpgrade run on the next open, which drops the table and with it
     * the stored language.
     */
    private static final int version = 4;

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String LANGUAGE_NAME = "language_name";

    private static final String LANGUAGE_CODE = "language_code";

    private static final String LANGUAGE_IMAGE = "language_image";

    private static final String DELETE_TABLE = "DELETE FROM " + TABLE_NAME;

    /**
     * Shared across the process; only getInstance assigns it, under the class lock, so concurrent
     * first calls still create one helper.
     */
    private static UserLanguageDB sInstance;

    private static final String CREATE =
            "create table " + TABLE_NAME + " (" +
                    LANGUAGE_ID + " text," +
                    LANGUAGE_NAME + " text," +
                    LANGUAGE_CODE + " text," +
                    LANGUAGE_IMAGE + " text);";

    public static synchronized UserLanguageDB getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new UserLanguageDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private UserLanguageDB(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    /**
     * There is no migration: any version change discards the existing rows and recreates an empty
     * table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }

    public void addUserLanguage(LanguageDataSet languageDataSet){

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(LANGUAGE_ID,languageDataSet.getLanguageId());
        contentValues.put(LANGUAGE_NAME,languageDataSet.getName());
        contentValues.put(LANGUAGE_CODE,languageDataSet.getCode());
        contentValues.put(LANGUAGE_IMAGE,languageDataSet.getImage());

        database.insert(TABLE_NAME, null, contentValues);
    }

    public void updateUserLanguage(LanguageDataSet languageDataSet){

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(LANGUAGE_ID,languageDataSet.getLanguageId());
        contentValues.put(LANGUAGE_NAME,languageDataSet.getName());
        contentValues.put(LANGUAGE_CODE,languageDataSet.getCode());
        contentValues.put(LANGUAGE_IMAGE,languageDataSet.getImage());

        // With a null where clause every row is overwritten; on an empty table zero rows change
        // and nothing is stored, so addUserLanguage must have run before this.
        database.update(TABLE_NAME, contentValues, null, null);
    }

    /**
     * Returns false when the table is empty, or when the language id that was read is null or an
     * empty string.
     */
    public Boolean isLanguageSelected(){
        String languageId = "";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(SELECT+"* "+FROM+TABLE_NAME, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Each pass overwrites languageId, so only the last row decides the result: rows with
            // ids "1" then "" give false.
            while (!cursor.isAfterLast()) {
                languageId = cursor.getString(
                        cursor.getColumnIndex(LANGUAGE_ID));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return !(languageId == null || languageId.equals(""));
    }

    public LanguageDataSet getUserLanguage(){
        // On an empty table this new object is returned without any of its fields set from the
        // database.
        LanguageDataSet languageDataSet = new LanguageDataSet();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(SELECT+"* "+FROM+TABLE_NAME, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Each row overwrites all four fields, so when several rows exist the last one read
            // wins.
            while (!cursor.isAfterLast()) {

                languageDataSet.setLanguageId(cursor.getString(
                       cursor.getColumnIndex(LANGUAGE_ID)));

               languageDataSet.setName(cursor.getString(
                        cursor.getColumnIndex(LANGUAGE_NAME)));

               languageDataSet.setCode(cursor.getString(
                        cursor.getColumnIndex(LANGUAGE_CODE)));

               languageDataSet.setImage(cursor.getString(
                        cursor.getColumnIndex(LANGUAGE_IMAGE)));

                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return languageDataSet;
    }

    /**
     * Removes every row but keeps the table, so later adds work without recreating it.
     */
    public void deleteUserLanguageDB(){

        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(DELETE_TABLE);
    }


    public int getSizeOfList() {
        // Counts rows directly, so it can show duplicate rows that the readers above hide by
        // keeping only the last one.
        return (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_NAME);
    }

    /**
     * Closes the helper when the garbage collector reclaims it; the sInstance reference keeps that
     * from happening while it is set.
     */
    @Override
    protected void finalize() throws Throwable{
        this.close();
        super.finalize();
    }
}
