package com.cart.foodesoft.customclass;

import android.content.Context;
import android.content.res.Configuration;

import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserLanguageDB;
import com.cart.foodesoft.utils.LanguageDataSet;

import java.util.Locale;

/**
 * Applies the saved app language to a Context. The language is the row the rest of the app reads
 * (LanguageDetailsDB, id "1" for "en" and "2" for "ar"); setLocale writes it.
 */
public final class AppLanguageSupport {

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
     * The saved language code, "en" while no language row holds one.
     */
    public static String getLanguage(Context context) {
        String code = LanguageDetailsDB.getInstance(context).get_language_Details().getCode();
        return code == null || code.isEmpty() ? DEFAULT_LANGUAGE : code;
    }

    /**
     * Writes the language row for the code ("ar" gives id "2", any other code id "1") and returns a Context whose resources use it. Activities created afterwards pick it up
     * through onAttach.
     */
    public static Context setLocale(Context context, String language) {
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
