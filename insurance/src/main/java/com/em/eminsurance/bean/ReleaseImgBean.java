/*
 * Carries three strings for an image: its data, its path and its type. Each has a plain getter and
 * setter.
 */
package com.em.eminsurance.bean;

public class ReleaseImgBean {
    private String ImgData;
    private String ImgPath;

    public String getImgType() {
        return ImgType;
    }

    public void setImgType(String imgType) {
        ImgType = imgType;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String imgPath) {
        ImgPath = imgPath;
    }

    /**
     * This field is declared after the methods that use it, which Java allows for fields.
     */
    private String ImgType;

    public String getImgData() {
        return ImgData;
    }

    public void setImgData(String imgData) {
        ImgData = imgData;
    }
}
