/*
 * Describes one day's hours as four Strings: the day, start and end times, and a working value.
 * Nothing here parses the times or checks that start comes before end.
 */
package com.cart.foodesoft.utils;

public class WorkingHoursDataSet {

    private String day;
    private String endTime;
    private String startTime;
    /**
     * This value is text, not a boolean, so its meaning is decided by whoever reads it.
     */
    private String working;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getWorking() {
        return working;
    }

    public void setWorking(String working) {
        this.working = working;
    }
}
