package com.cart.foodesoft.customclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserLanguageDB;
import com.cart.foodesoft.utils.LanguageDataSet;

import java.util.Locale;

/**
 * Applies the saved app language to a Context. The language code is kept in SharedPreferences,
 * because onAttach runs in attachBaseContext, before the activity's onCreate; the language row
 * the rest of the app reads (LanguageDetailsDB, id "1" for "en" and "2" for "ar") is written in
 * step with it by setLocale.
 */
public final class AppLanguageSupport {

    private static final String PREFERENCES_NAME = "AppLanguagePreferences";
    private static final String SELECTED_LANGUAGE = "selected_language";
    /**
     * The default, matching the row AppHome inserts (language id "1", code "en").
     */
    private static final String DEFAULT_LANGUAGE = "en";
    private static final String ARABIC = "ar";
    private static final String ENGLISH_LANGUAGE_ID = "1";
    private static final String ARABIC_LANGUAGE_ID = "2";

    /**
     * Returns a Context whose resources use the saved language; never null for a non-null
     * context.
     */
    public static Context onAttach(Context context) {
        return updateResources(context, getLanguage(context));
    }

    /**
     * The saved language code, "en" until setLocale has stored another one.
     */
    public static String getLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getString(SELECTED_LANGUAGE, DEFAULT_LANGUAGE);
    }

    /**
     * Saves the code, writes the matching language row ("ar" gives id "2", any other code id "1")
     * and returns a Context whose resources use it. Activities created afterwards pick it up
     * through onAttach.
     */
    public static Context setLocale(Context context, String language) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(SELECTED_LANGUAGE, language).apply();

        LanguageDataSet languageDataSet = new LanguageDataSet();
        languageDataSet.setLanguageId(ARABIC.equals(language) ? ARABIC_LANGUAGE_ID : ENGLISH_LANGUAGE_ID);
        languageDataSet.setCode(language);
        // LanguageDetailsDB works on UserLanguageDB's table, which also has the update.
        if (LanguageDetailsDB.getInstance(context).check_language_selected()) {
            UserLanguageDB.getInstance(context).updateUserLanguage(languageDataSet);
        } else {
            LanguageDetailsDB.getInstance(context).insert_language_detail(languageDataSet);
        }

        return updateResources(context, language);
    }

    /**
     * A fresh Configuration copy is given the locale and its layout direction, so "ar" gives
     * right-to-left layouts.
     */
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        return context.createConfigurationContext(configuration);
    }
}
