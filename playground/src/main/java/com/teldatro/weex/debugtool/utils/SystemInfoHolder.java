package com.teldatro.weex.debugtool.utils;

import java.util.HashMap;

/**
 * The system info the current mini program was given, shown in the debug panel.
 */
public class SystemInfoHolder {

    private static HashMap<String, Object> info = new HashMap<>();

    public static synchronized void set(HashMap<String, Object> map) {
        info = map == null ? new HashMap<String, Object>() : new HashMap<>(map);
    }

    public static synchronized HashMap<String, Object> get() {
        return new HashMap<>(info);
    }
}
