/*
 * Gson model for the customer_info block of a login response; every field, ids included, maps one
 * JSON key to a String.
 */
package com.cart.foodesoft.retrofit.modelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerInfo {

    @SerializedName("customer_id")
    @Expose
    public String customerId;
    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("telephone")
    @Expose
    public String telephone;
    @SerializedName("fax")
    @Expose
    public String fax;
    @SerializedName("newsletter")
    @Expose
    public String newsletter;
    @SerializedName("customer_group_id")
    @Expose
    public String customerGroupId;
    /**
     * Holds the secret_key value exactly as the server sends it.
     */
    @SerializedName("secret_key")
    @Expose
    public String secretKey;
    @SerializedName("address_id")
    @Expose
    public String addressId;

}
