package com.teldatro.weex.lib.bean;

import java.io.Serializable;

/**
 * JS parameter bean carrying the id of the JS callback it answers to.
 */
public class BaseBeanWithCallbackId implements Serializable {
    private String callbackId;

    public String getCallbackId() {
        return callbackId;
    }
}
