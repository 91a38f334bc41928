/*
 * Groups checkout addresses under one label, storing the list, an emptiness flag and the label as
 * given; the getter returns the same list reference, not a copy.
 */
package com.cart.foodesoft.utils;

import java.util.ArrayList;

public class UserAddressHeaderDataSet {

    /**
     * Set independently of addressContentList, so a caller must keep the flag and the list size in
     * agreement.
     */
    private Boolean addressContentListEmpty;
    private ArrayList<UserCheckOutAddressDataSet> addressContentList;
    private String label;

    public Boolean getAddressContentListEmpty() {
        return addressContentListEmpty;
    }

    public void setAddressContentListEmpty(Boolean addressContentListEmpty) {
        this.addressContentListEmpty = addressContentListEmpty;
    }

    public ArrayList<UserCheckOutAddressDataSet> getAddressContentList() {
        return addressContentList;
    }

    public void setAddressContentList(ArrayList<UserCheckOutAddressDataSet> addressContentList) {
        this.addressContentList = addressContentList;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
