/*
 * Callback with a chosen date split into year, month and date strings.
 */
package com.cart.foodesoft.interfaces;

public interface CalendarDate {
    void selectedDate(String year, String month, String date);
}
