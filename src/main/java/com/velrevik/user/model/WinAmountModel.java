/*
 * One line of a win: the category, number, stake amount and resulting win amount, all strings.
 * WinsAdapter renders each as a row and passes the category through BiddingsAdapter.categoryName.
 */
package com.velrevik.user.model;

public class WinAmountModel {
    private String game_category, number, amount, win_amount;

    public WinAmountModel(String game_category, String number, String amount, String win_amount) {
        this.game_category = game_category;
        this.number = number;
        this.amount = amount;
        this.win_amount = win_amount;
    }

    public String getGame_category() {
        return game_category;
    }

    public String getNumber() {
        return number;
    }

    public String getAmount() {
        return amount;
    }

    public String getWin_amount() {
        return win_amount;
    }
}
