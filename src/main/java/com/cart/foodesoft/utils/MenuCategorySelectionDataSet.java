/*
 * Pairs a SectionDataSet with an int position; position starts at 0 and the section at null until
 * their setters run.
 */
package com.cart.foodesoft.utils;

public class MenuCategorySelectionDataSet {

    private int position;
    private SectionDataSet sectionDataSet;

    public SectionDataSet getSectionDataSet() {
        return sectionDataSet;
    }

    public void setSectionDataSet(SectionDataSet sectionDataSet) {
        this.sectionDataSet = sectionDataSet;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
