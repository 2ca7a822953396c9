/*
 * Read-only slide entry whose image and link strings are set once by the constructor and then only
 * read.
 */
package com.velrevik.user.model;

public class SliderModel {
    private String id, image, link;

    public SliderModel(String id, String image, String link, Object tag) {
        this.id = id;
        this.image = image;
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
