/*
 * Read-only record of one commission entry: the amount, date and time, each stored as a string
 * fixed at construction.
 */
package com.velrevik.user.model;

public class CommissionModel {
    private String id, commission, date, time;

    public CommissionModel(String id, String commission, String date, String time) {
        this.id = id;
        this.commission = commission;
        this.date = date;
        this.time = time;
    }

    public String getCommission() {
        return commission;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
