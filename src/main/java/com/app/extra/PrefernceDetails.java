/*
 * Pairs a slot's display text with its id, both strings that start null and are stored and
 * returned unchanged.
 */
package com.app.extra;

/**
 * One delivery time slot: its label and id.
 */
public class PrefernceDetails {
    String time = null;
    String timeId = null;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeId() {
        return timeId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }
}
