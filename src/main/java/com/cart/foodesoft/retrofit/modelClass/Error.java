/*
 * Gson model of a status and message pair, both held as strings.
 */
package com.cart.foodesoft.retrofit.modelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Error {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;

}
