/*
 * Holds a date and a time as two Strings, set and read separately. Nothing here parses, formats or
 * checks them.
 */
package com.cart.foodesoft.utils;

public class CartTimerDataSet {

    private String date;
    private String time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
