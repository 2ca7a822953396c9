/*
 * One statement line: amount, reason, status and status reason, date, time, type, payment type and
 * account number, all strings fixed at construction. StatementAdapter combines these into its
 * labelled row texts.
 */
package com.velrevik.user.model;

public class StatementModel {
    private String id, amount, reason, statement_status, statement_reason, date, time, type, payment_type, acc_number;

    /**
     * Ten positional String parameters. A swapped pair compiles silently, so callers must match
     * this exact order rather than the grouping the adapter displays.
     */
    public StatementModel(String id, String amount, String reason, String statement_status, String statement_reason, String date, String time, String type, String payment_type, String acc_number) {
        this.id = id;
        this.amount = amount;
        this.reason = reason;
        this.statement_status = statement_status;
        this.statement_reason = statement_reason;
        this.date = date;
        this.time = time;
        this.type = type;
        this.payment_type = payment_type;
        this.acc_number = acc_number;
    }

    public String getAmount() {
        return amount;
    }

    public String getReason() {
        return reason;
    }

    public String getStatement_status() {
        return statement_status;
    }

    public String getStatement_reason() {
        return statement_reason;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getAcc_number() {
        return acc_number;
    }
}
