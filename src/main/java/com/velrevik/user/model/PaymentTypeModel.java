/*
 * Describes one payment option: its image, title, description, comment, amount limits, add type
 * and mobile number, all strings set once.
 */
package com.velrevik.user.model;

public class PaymentTypeModel {
    /**
     * min_amount and max_amount are strings, so callers must parse them before comparing an
     * entered amount against them.
     */
    private String id, image, description, title, comment, min_amount, max_amount, add_type, mobile_no;

    /**
     * All nine parameters are Strings, so swapping two arguments compiles without error. The order
     * must match the field list.
     */
    public PaymentTypeModel(String id, String image, String description, String title, String comment, String min_amount, String max_amount, String add_type, String mobile_no) {
        this.id = id;
        this.image = image;
        this.description = description;
        this.title = title;
        this.comment = comment;
        this.min_amount = min_amount;
        this.max_amount = max_amount;
        this.add_type = add_type;
        this.mobile_no = mobile_no;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public String getMax_amount() {
        return max_amount;
    }

    public String getAdd_type() {
        return add_type;
    }

    public String getMobile_no() {
        return mobile_no;
    }
}
