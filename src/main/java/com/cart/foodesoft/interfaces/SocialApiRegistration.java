/*
 * Social sign-up callback with email, mobile and password plus isCancelled, isGmailLogin and
 * isWeApp flags.
 */
package com.cart.foodesoft.interfaces;

public interface SocialApiRegistration {
    void socialRegistrationResponse(String email, String mobile, String password,
                                    Boolean isCancelled, Boolean isGmailLogin, Boolean isWeApp);
}
