/*
 * Read-only record of one notification. Callers read its title, message, image and date, each a
 * string fixed at construction.
 */
package com.velrevik.user.model;

public class NotificationsModel {
    private String id, title, message, image, url, menu, date;

    public NotificationsModel(String id, String title, String message, String image, String url, String menu, String date) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.image = image;
        this.url = url;
        this.menu = menu;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }
}
