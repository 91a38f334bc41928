package com.cart.foodesoft.utils;

import java.io.Serializable;

/**
 * Serializable because it travels inside CountryDataSet and GovernorateDataSet lists.
 * No serialVersionUID is declared, so one is computed from the class shape. Adding, removing or
 * renaming a field makes previously serialized instances fail to read back.
 */
public class AreaDataSet implements Serializable {

    private String areaId;
    private String name;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
