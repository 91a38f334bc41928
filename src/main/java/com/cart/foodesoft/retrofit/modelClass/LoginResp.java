/*
 * Gson model for a login reply; a key missing from the JSON leaves its field null.
 */
package com.cart.foodesoft.retrofit.modelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResp {

    @SerializedName("success")
    @Expose
    public Success success;

    @SerializedName("customer_info")
    @Expose
    public CustomerInfo customerInfo;
}
