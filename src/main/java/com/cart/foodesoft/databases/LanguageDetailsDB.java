package com.cart.foodesoft.databases;

import android.content.Context;

import com.cart.foodesoft.utils.LanguageDataSet;

/**
 * The names the app calls for its one-row language table. The table itself is UserLanguageDB's
 * (user_language_table in UserLanguageDataBase): every method here hands over to it, so there is
 * no second copy of the language to keep in step.
 */
public class LanguageDetailsDB {

    // The single instance
    private static LanguageDetailsDB sInstance;

    private final UserLanguageDB mUserLanguageDB;

    /**
     * Synchronized so concurrent first calls still create a single instance. The instance keeps
     * only the application context.
     */
    public static synchronized LanguageDetailsDB getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new LanguageDetailsDB(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Constructor should be private to prevent direct instantiation.
     * make call to static method "getInstance()" instead.
     */
    private LanguageDetailsDB(Context context) {
        mUserLanguageDB = UserLanguageDB.getInstance(context);
    }

    /**
     * False when the table is empty, or when the last row's id is null or "".
     */
    public Boolean check_language_selected() {
        return mUserLanguageDB.isLanguageSelected();
    }

    /**
     * Always adds a row; callers add only when check_language_selected is false.
     */
    public void insert_language_detail(LanguageDataSet languageDataSet) {
        mUserLanguageDB.addUserLanguage(languageDataSet);
    }

    /**
     * The language id of the last row, or "" when the table is empty or the id is null, so it
     * can be appended to a URL or put in a map as it is.
     */
    public String get_language_id() {
        String languageId = mUserLanguageDB.getUserLanguage().getLanguageId();
        return languageId == null ? "" : languageId;
    }

    /**
     * Returns a LanguageDataSet with no fields set when the table is empty, never null.
     */
    public LanguageDataSet get_language_Details() {
        return mUserLanguageDB.getUserLanguage();
    }
}
