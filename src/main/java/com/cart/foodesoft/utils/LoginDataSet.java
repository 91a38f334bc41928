/*
 * Holds the profile fields of a signed-in customer as plain Strings, each filled by its setter and
 * read back through its getter. Nothing validates, trims or converts any value, so each getter
 * returns exactly what was last set, or null if it was never set.
 */
package com.cart.foodesoft.utils;

public class LoginDataSet {

    /**
     * Every field is a String, including the ids, so ids compared as Strings match only on
     * identical text: "07" and "7" differ.
     */
    private String addressId;
    private String customerGroupId;
    private String customerId;
    private String customerKey;
    private String email;
    /**
     * fax has a setter but no getter in this class, so a value stored in it cannot be read back
     * through this class.
     */
    private String fax;
    private String firstName;
    private String lastName;
    private String telephone;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getCustomerGroupId() {
        return customerGroupId;
    }

    public void setCustomerGroupId(String customerGroupId) {
        this.customerGroupId = customerGroupId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
