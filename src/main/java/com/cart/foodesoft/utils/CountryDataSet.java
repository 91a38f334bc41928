package com.cart.foodesoft.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so GovernorateDataSet and AreaDataSet in governorateList must be Serializable too.
 * No serialVersionUID is declared, so one is computed from the class shape. Adding, removing or
 * renaming a field makes previously serialized instances fail to read back.
 */
public class CountryDataSet implements Serializable {

    private String countryId;
    private ArrayList<GovernorateDataSet> governorateList;
    private String name;

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public ArrayList<GovernorateDataSet> getGovernorateList() {
        return governorateList;
    }

    /**
     * Stores the caller's list by reference; null is kept as null.
     */
    public void setGovernorateList(ArrayList<GovernorateDataSet> governorateList) {
        this.governorateList = governorateList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
