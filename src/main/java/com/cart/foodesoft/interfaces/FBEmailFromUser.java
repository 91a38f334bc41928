package com.cart.foodesoft.interfaces;

public interface FBEmailFromUser {
    /**
     * Pairs an email string with a flag saying whether the dialog was cancelled.
     */
    void fBEmailFromUserData(Boolean isCancelled, String email);
}
