/*
 * Mutable serializable bundle of the title, text, link and image path to share. Each field has a
 * plain getter and setter with no checks, so any field left unset stays null.
 */
package com.zenmerex.socializeshare;

import java.io.Serializable;

/**
 * The content to share: title, text, link and a local image path.
 */
public class ShareContent implements Serializable {

    private String title;
    private String text;
    private String url;
    private String imagePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
