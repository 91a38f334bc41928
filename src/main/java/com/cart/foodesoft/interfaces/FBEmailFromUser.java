package com.cart.foodesoft.interfaces;

public interface FBEmailFromUser {
    /**
     * Pairs an email string with a flag saying whether one was found.
     */
    void fBEmailFromUserData(Boolean isEmailFound, String email);
}
