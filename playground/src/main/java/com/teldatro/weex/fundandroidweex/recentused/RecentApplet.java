package com.teldatro.weex.fundandroidweex.recentused;

/**
 * A recently opened mini program, as listed by the login page and handed to JS by EventModule.
 */
public class RecentApplet {
    private String appId;
    private String name;
    private String iconUrl;

    public RecentApplet(String appId, String name, String iconUrl) {
        this.appId = appId;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
