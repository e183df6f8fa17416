package com.teldatro.weex.fundandroidweex.sample.bean;

/**
 * One row of the "常用" list: a section header, or an entry whose id selects its action.
 */
public class SampleItem {
    private boolean isHeader;
    private String title;
    private int id;

    public SampleItem(boolean isHeader, String title, int id) {
        this.isHeader = isHeader;
        this.title = title;
        this.id = id;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
