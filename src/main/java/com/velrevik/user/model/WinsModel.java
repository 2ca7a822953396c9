/*
 * One win record: total won, date, time, game name and time window, plus the per-number win lines.
 * Values are fixed at construction.
 */
package com.velrevik.user.model;

import java.util.ArrayList;

public class WinsModel {
    private String id, total_win, date, time, game_name, start_time, end_time;
    /**
     * Untyped list. WinsAdapter casts each element to WinAmountModel, so anything else stored here
     * fails at bind time. The getter hands out this same list, not a copy.
     */
    private ArrayList winAmountList;

    public WinsModel(String id, String total_win, String date, String time, String game_name, String start_time, String end_time, ArrayList winAmountList) {
        this.id = id;
        this.total_win = total_win;
        this.date = date;
        this.time = time;
        this.game_name = game_name;
        this.start_time = start_time;
        this.end_time = end_time;
        this.winAmountList = winAmountList;
    }

    public String getTotal_win() {
        return total_win;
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

    public ArrayList getWinAmountList() {
        return winAmountList;
    }
}
