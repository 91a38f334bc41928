/*
 * Callback handing over a list of LanguageDataSet entries for a language change.
 */
package com.cart.foodesoft.interfaces;

import com.cart.foodesoft.utils.LanguageDataSet;

import java.util.ArrayList;

public interface HomeLanguage {
    void changeLanguage(ArrayList<LanguageDataSet> languageDataSets);
}
