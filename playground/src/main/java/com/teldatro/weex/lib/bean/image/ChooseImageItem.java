/*
 * Records one picked image, fixed at construction: name, path, size, width, height, MIME type and
 * added time. Only path and size have getters; this class keeps the other values but never reads
 * them.
 */
package com.teldatro.weex.lib.bean.image;

/**
 * One picked image, as the host hands it back to IChooseImageAdapter.onChooseImageFinish.
 */
public class ChooseImageItem {
    private String name;
    private String path;
    private long size;
    private int width;
    private int height;
    private String mimeType;
    private long addTime;

    public ChooseImageItem(String name, String path, long size, int width, int height, String mimeType, long addTime) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        this.addTime = addTime;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
