/*
 * Holds one news page url, set once at construction.
 */
package com.teldatro.weex.fundandroidweex.webviewTest;

public class NewsItem {
    private String url;

    public NewsItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
