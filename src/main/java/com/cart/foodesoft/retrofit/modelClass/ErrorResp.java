/*
 * Gson model for an error response: a nested Error object plus top-level status and message
 * strings.
 */
package com.cart.foodesoft.retrofit.modelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorResp {

    @SerializedName("error")
    @Expose
    public Error error;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;

}
