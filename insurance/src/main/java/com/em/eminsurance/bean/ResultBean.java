/*
 * Single-field result holder with only a setter, read through serialization.
 */
package com.em.eminsurance.bean;

/**
 * 回传H5的结果，"1"成功 "0"失败；手势登录成功时也作为事件发出
 */
public class ResultBean {
    private String result;

    public void setResult(String result) {
        this.result = result;
    }
}
