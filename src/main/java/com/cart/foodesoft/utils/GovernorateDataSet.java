package com.cart.foodesoft.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so AreaDataSet in areaList must be Serializable too.
 * No serialVersionUID is declared, so one is computed from the class shape. Adding, removing or
 * renaming a field makes previously serialized instances fail to read back.
 */
public class GovernorateDataSet implements Serializable {

    private ArrayList<AreaDataSet> areaList;
    private String governorateId;
    private String name;

    public ArrayList<AreaDataSet> getAreaList() {
        return areaList;
    }

    public void setAreaList(ArrayList<AreaDataSet> areaList) {
        this.areaList = areaList;
    }

    public String getGovernorateId() {
        return governorateId;
    }

    public void setGovernorateId(String governorateId) {
        this.governorateId = governorateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
