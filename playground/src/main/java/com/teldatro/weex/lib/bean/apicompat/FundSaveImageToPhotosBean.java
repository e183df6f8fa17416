/*
 * Carries the file path of the image to save to the photo album.
 */
package com.teldatro.weex.lib.bean.apicompat;

/**
 * Parameters of fund.saveImageToPhotosAlbum.
 */
public class FundSaveImageToPhotosBean {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
