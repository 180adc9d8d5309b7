/*
 * Mutable holder for a share's url, text, subtitle, title and image URL, each read and written
 * through its own getter and setter with no checks or defaults; its fields match ShareContent's
 * except for link.
 */
package com.ixnodor.model;

public class ShareParams {

    private String url;
    private String text;
    private String subtitle;
    private String title;
    private String imageUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
