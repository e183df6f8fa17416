package com.teldatro.weex.lib.bean.db;

import java.util.List;

/**
 * Mini program list (list URL and assets/fundPlayground/respJson); resultCode 0 is success.
 */
public class MiniProgramResponse {
    private int resultCode;
    private List<MiniProgramEntity> datas;

    public int getResultCode() {
        return resultCode;
    }

    public List<MiniProgramEntity> getDatas() {
        return datas;
    }
}
