package com.teldatro.weex.lib.bean.image;

import java.util.List;

/**
 * Parameters of fund.previewImage: the images and the one shown first.
 */
public class ReqImgPreview {
    private List<String> urls;
    private String current;

    public List<String> getUrls() {
        return urls;
    }

    public String getCurrent() {
        return current;
    }
}
