/*
 * Two Boolean callbacks, one for a cancelled dialog and one for a logout.
 */
package com.cart.foodesoft.interfaces;

public interface FbOnCancelDialog {
    void tOpenFbDialog(Boolean isCancelled);
    void fBGetEmailLogout(Boolean isLogOut);
}
