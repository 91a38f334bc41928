/*
 * Keeps governorate fields and area fields side by side in one type, so headers and areas can
 * share one list. Nothing checks that a row sets only the fields that match its isGovernorate
 * value, and unset fields read null.
 */
package com.cart.foodesoft.utils;

/**
 * A row of the flattened governorate/area picker: a governorate header when isGovernorate is true.
 * isGovernorate is a Boolean wrapper that starts null; unboxing it unset throws NullPointerException.
 */
public class SelectAreaDataSet {

    private String areaGovernorateId;
    /**
     * areaGovernorateName has a setter but no getter in this class, so unlike areaGovernorateId it
     * cannot be read back through this class.
     */
    private String areaGovernorateName;
    private String areaId;
    private String areaName;
    private String governorateId;
    private String governorateName;
    /**
     * Boolean.TRUE.equals(row.getIsGovernorate()) reads an unset flag as false without the
     * unboxing failure.
     */
    private Boolean isGovernorate;

    public String getAreaGovernorateId() {
        return areaGovernorateId;
    }

    public void setAreaGovernorateId(String areaGovernorateId) {
        this.areaGovernorateId = areaGovernorateId;
    }

    public void setAreaGovernorateName(String areaGovernorateName) {
        this.areaGovernorateName = areaGovernorateName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getGovernorateId() {
        return governorateId;
    }

    public void setGovernorateId(String governorateId) {
        this.governorateId = governorateId;
    }

    public String getGovernorateName() {
        return governorateName;
    }

    public void setGovernorateName(String governorateName) {
        this.governorateName = governorateName;
    }

    public Boolean getIsGovernorate() {
        return isGovernorate;
    }

    public void setIsGovernorate(Boolean governorate) {
        isGovernorate = governorate;
    }
}
