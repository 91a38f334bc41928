/*
 * Carries one entry of a store menu in a single flat type, so one list of these can mix section
 * headers and products in display order. parentMenu tells the two kinds apart; the parent fields
 * describe a section and the child fields describe a product. All values except parentMenu and
 * productOptionList are Strings stored as given, with no parsing or defaulting. Numeric-looking
 * fields such as prices, counts and sort orders must be converted by whoever reads them.
 */
package com.cart.foodesoft.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the flattened store menu: a section header when parentMenu is true, a product
 * otherwise. Nothing checks that only the matching parent or child fields are set.
 * Serializable, so every ProductOptionDataSet in productOptionList must be Serializable too.
 * No serialVersionUID is declared, so one is computed from the class shape. Adding, removing or
 * renaming a field makes previously serialized instances fail to read back.
 */
public class MenuAndItemsDataSet implements Serializable {

    /**
     * Any field never set reads null, so a header row returns null from every child getter it was
     * not given, and a product row returns null from every parent getter it was not given.
     */
    private String childBloom;
    private String childBotanicalName;
    private String childContainerSizes;
    private String childDeciduous;
    private String childDroughtTolerance;
    private String childGrowthRate;
    /**
     * childHasOption is a String rather than a flag, so a caller testing it must compare text;
     * "1", "true" and "yes" are different values to any code that reads it.
     */
    private String childHasOption;
    private String childImage;
    /**
     * childIsOffer, childOfferPrice, childPrice and childPriceOnSelection are separate Strings
     * with no link between them here, so setting childIsOffer neither changes nor requires
     * childOfferPrice.
     */
    private String childIsOffer;
    private String childMatureHeight;
    private String childMatureWidth;
    private String childName;
    private String childOfferPrice;
    private String childPlantHeight;
    private String childPrice;
    private String childPriceOnSelection;
    private String childProductDescription;
    private String childProductId;
    private String childProductToStore;
    private String childSoilType;
    /**
     * childSortOrder is text, so sorting rows by it directly puts "10" before "9"; parse it to a
     * number before comparing.
     */
    private String childSortOrder;
    private String childSpacing;
    private String childSunlight;
    private String childZoneList;
    /**
     * parentChildItemsCount is a String that is not kept in step with how many product rows follow
     * the header; it holds whatever the setter received.
     */
    private String parentChildItemsCount;
    /**
     * parentMenu is a Boolean wrapper that starts null, so unboxing it on a row where
     * setParentMenu was never called, as in if (row.getParentMenu()), throws NullPointerException.
     * Boolean.TRUE.equals(row.getParentMenu()) treats that null as a product row instead.
     */
    private Boolean parentMenu;
    private String parentName;
    private String parentSectionId;
    /**
     * productOptionList starts null, not empty, so readers must check for null before iterating; a
     * row with no options can hold either null or an empty list, depending on what was passed in.
     */
    private ArrayList<ProductOptionDataSet> productOptionList;

    public String getChildBloom() {
        return childBloom;
    }

    public void setChildBloom(String childBloom) {
        this.childBloom = childBloom;
    }

    public String getChildBotanicalName() {
        return childBotanicalName;
    }

    public void setChildBotanicalName(String childBotanicalName) {
        this.childBotanicalName = childBotanicalName;
    }

    public String getChildContainerSizes() {
        return childContainerSizes;
    }

    public void setChildContainerSizes(String childContainerSizes) {
        this.childContainerSizes = childContainerSizes;
    }

    public String getChildDeciduous() {
        return childDeciduous;
    }

    public void setChildDeciduous(String childDeciduous) {
        this.childDeciduous = childDeciduous;
    }

    public String getChildDroughtTolerance() {
        return childDroughtTolerance;
    }

    public void setChildDroughtTolerance(String childDroughtTolerance) {
        this.childDroughtTolerance = childDroughtTolerance;
    }

    public String getChildGrowthRate() {
        return childGrowthRate;
    }

    public void setChildGrowthRate(String childGrowthRate) {
        this.childGrowthRate = childGrowthRate;
    }

    public String getChildHasOption() {
        return childHasOption;
    }

    public void setChildHasOption(String childHasOption) {
        this.childHasOption = childHasOption;
    }

    public String getChildImage() {
        return childImage;
    }

    public void setChildImage(String childImage) {
        this.childImage = childImage;
    }

    public String getChildIsOffer() {
        return childIsOffer;
    }

    public void setChildIsOffer(String childIsOffer) {
        this.childIsOffer = childIsOffer;
    }

    public String getChildMatureHeight() {
        return childMatureHeight;
    }

    public void setChildMatureHeight(String childMatureHeight) {
        this.childMatureHeight = childMatureHeight;
    }

    public String getChildMatureWidth() {
        return childMatureWidth;
    }

    public void setChildMatureWidth(String childMatureWidth) {
        this.childMatureWidth = childMatureWidth;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildOfferPrice() {
        return childOfferPrice;
    }

    public void setChildOfferPrice(String childOfferPrice) {
        this.childOfferPrice = childOfferPrice;
    }

    public String getChildPlantHeight() {
        return childPlantHeight;
    }

    public void setChildPlantHeight(String childPlantHeight) {
        this.childPlantHeight = childPlantHeight;
    }

    public String getChildPrice() {
        return childPrice;
    }

    public void setChildPrice(String childPrice) {
        this.childPrice = childPrice;
    }

    public String getChildPriceOnSelection() {
        return childPriceOnSelection;
    }

    public void setChildPriceOnSelection(String childPriceOnSelection) {
        this.childPriceOnSelection = childPriceOnSelection;
    }

    public String getChildProductDescription() {
        return childProductDescription;
    }

    public void setChildProductDescription(String childProductDescription) {
        this.childProductDescription = childProductDescription;
    }

    public String getChildProductId() {
        return childProductId;
    }

    public void setChildProductId(String childProductId) {
        this.childProductId = childProductId;
    }

    public String getChildProductToStore() {
        return childProductToStore;
    }

    public void setChildProductToStore(String childProductToStore) {
        this.childProductToStore = childProductToStore;
    }

    public String getChildSoilType() {
        return childSoilType;
    }

    public void setChildSoilType(String childSoilType) {
        this.childSoilType = childSoilType;
    }

    public String getChildSortOrder() {
        return childSortOrder;
    }

    public void setChildSortOrder(String childSortOrder) {
        this.childSortOrder = childSortOrder;
    }

    public String getChildSpacing() {
        return childSpacing;
    }

    public void setChildSpacing(String childSpacing) {
        this.childSpacing = childSpacing;
    }

    public String getChildSunlight() {
        return childSunlight;
    }

    public void setChildSunlight(String childSunlight) {
        this.childSunlight = childSunlight;
    }

    public String getChildZoneList() {
        return childZoneList;
    }

    public void setChildZoneList(String childZoneList) {
        this.childZoneList = childZoneList;
    }

    public String getParentChildItemsCount() {
        return parentChildItemsCount;
    }

    public void setParentChildItemsCount(String parentChildItemsCount) {
        this.parentChildItemsCount = parentChildItemsCount;
    }

    /**
     * Returns the wrapper itself, which is null until setParentMenu is called.
     */
    public Boolean getParentMenu() {
        return parentMenu;
    }

    public void setParentMenu(Boolean parentMenu) {
        this.parentMenu = parentMenu;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentSectionId() {
        return parentSectionId;
    }

    public void setParentSectionId(String parentSectionId) {
        this.parentSectionId = parentSectionId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this row's options.
     */
    public ArrayList<ProductOptionDataSet> getProductOptionList() {
        return productOptionList;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * through this row and are serialized with it.
     */
    public void setProductOptionList(ArrayList<ProductOptionDataSet> productOptionList) {
        this.productOptionList = productOptionList;
    }
}
