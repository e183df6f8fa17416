/*
 * Holds the title, text, link and image of a share. Being Serializable, it can travel in an Intent
 * or Bundle, and only the image URL can be replaced after it is filled.
 */
package com.teldatro.weex.lib.bean.share;

import java.io.Serializable;

/**
 * What a page shares: title, text, link and image.
 */
public class ShareBean implements Serializable {
    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
