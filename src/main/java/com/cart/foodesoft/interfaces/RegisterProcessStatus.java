/*
 * Reports whether registration succeeded, together with the email string.
 */
package com.cart.foodesoft.interfaces;

public interface RegisterProcessStatus {
    void processSuccess(Boolean isSuccess, String email);
}
