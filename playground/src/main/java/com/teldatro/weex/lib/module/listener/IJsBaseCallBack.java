package com.teldatro.weex.lib.module.listener;

import java.util.HashMap;

/**
 * A result object that turns itself into the data map handed to a JS callback.
 */
public interface IJsBaseCallBack {
    HashMap<String, Object> createDataMap();
}
