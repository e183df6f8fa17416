package com.em.eminsurance.bean;

/**
 * 切换登录方式：1 密码 3 指纹 4 手势
 */
public class GoOtherLoginBean {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
