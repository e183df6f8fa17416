package com.em.eminsurance.bean;

/**
 * One row of the permission list: the permission's name, what the app uses it for and whether it
 * is granted.
 */
public class PermissionBean {
    private String title;
    private String content;
    private String status;

    public PermissionBean(String title, String content, String status) {
        this.title = title;
        this.content = content;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }
}
