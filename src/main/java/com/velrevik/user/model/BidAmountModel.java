/*
 * Immutable record of one bid: its game category, the chosen number and the amount, all kept as
 * strings exactly as received.
 */
package com.velrevik.user.model;

public class BidAmountModel {
    private String game_category, number, amount;

    public BidAmountModel(String game_category, String number, String amount) {
        this.game_category = game_category;
        this.number = number;
        this.amount = amount;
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
}
