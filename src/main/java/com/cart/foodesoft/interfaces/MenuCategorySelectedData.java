/*
 * Passes the selected SectionDataSet together with its position in the list.
 */
package com.cart.foodesoft.interfaces;

import com.cart.foodesoft.utils.SectionDataSet;

public interface MenuCategorySelectedData {
    void menuCategorySelectedData(SectionDataSet object, int position);
}
