/*
 * Holds the link type, target URL and close-mini-program switch a page sends. Its setters let any
 * value be replaced before the bean is passed on.
 */
package com.teldatro.weex.lib.bean.router;

/**
 * Parameters of fund.navigateToApp / redirectToApp, handed to the host router adapter.
 */
public class FundLinkToBean {
    private int type;
    private String url;
    private boolean closeMp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCloseMp() {
        return closeMp;
    }

    public void setCloseMp(boolean closeMp) {
        this.closeMp = closeMp;
    }
}
