package com.em.eminsurance.callback;

/**
 * 微信回调监听；WXShare只持有该类型的字段，未调用任何方法
 */
public interface OnWXResponseListener {
}
