/*
 * Pairs a number with a stake amount and its type. DatabaseNumber.getSDTNumbers builds these,
 * giving every number from one type and group the same amount.
 */
package com.velrevik.user.model;

public class NumberAmountTypeModel {
    private String number, amount, type;

    public NumberAmountTypeModel(String number, String amount, String type) {
        this.number = number;
        this.amount = amount;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
