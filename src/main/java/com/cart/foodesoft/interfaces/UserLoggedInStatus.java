/*
 * Reports whether a user is currently logged in as a Boolean.
 */
package com.cart.foodesoft.interfaces;

public interface UserLoggedInStatus {
    void currently(Boolean isUserLoggedIn);
}
