/*
 * Holds one bidding record: totals, balance, date and time, the game's name and time window, and
 * the list of individual bids. All values are strings, set once in the constructor and only read
 * afterwards.
 */
package com.velrevik.user.model;

import java.util.ArrayList;

public class BiddingsModel {
    private String id, total_amount, available_balance, date, time, game_name, start_time, end_time;
    /**
     * Untyped ArrayList, so a reader must cast each element it takes out. The getter returns this
     * same list, not a copy.
     */
    private ArrayList bidAmountList;

    public BiddingsModel(String id, String total_amount, String available_balance, String date, String time, String game_name, String start_time, String end_time, ArrayList bidAmountList) {
        this.id = id;
        this.total_amount = total_amount;
        this.available_balance = available_balance;
        this.date = date;
        this.time = time;
        this.game_name = game_name;
        this.start_time = start_time;
        this.end_time = end_time;
        this.bidAmountList = bidAmountList;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getAvailable_balance() {
        return available_balance;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public ArrayList getBidAmountList() {
        return bidAmountList;
    }
}
