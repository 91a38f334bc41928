/*
 * Hands over a UserCountryDataSet with the user's country details.
 */
package com.cart.foodesoft.interfaces;

import com.cart.foodesoft.utils.UserCountryDataSet;

public interface UserCountryData {
    void userCountryDetails(UserCountryDataSet userCountryDataSet);
}
