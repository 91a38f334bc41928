package com.cart.foodesoft.interfaces;

public interface SocialApiRegistration {
    /**
     * Social login result: three string fields, then three boxed Boolean flags, isWeApp last.
     */
    void socialRegistrationResponse(String uniqueId, String email, String name,
                                    Boolean isEmailAvailable, Boolean isNewUser, Boolean isWeApp);
}
