/*
 * Declares the app's custom cloud-to-device messaging permission name as a constant.
 */
package com.cart.foodesoft;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.cart.foodesoft.permission.C2D_MESSAGE";
    }
}
