/*
 * Holds how many images a page wants; it stays 0 when the page omits it.
 */
package com.teldatro.weex.lib.bean.image;

/**
 * Parameters of fund.chooseImage.
 */
public class ReqImgChoose {
    private int count;

    public int getCount() {
        return count;
    }
}
