// Stand-in for the Weex SDK fork's com.taobao.weex.utils.WXLogUtils: only the log switch is kept
// (the stand-in writes no SDK logs).
package com.taobao.weex.utils;

public class WXLogUtils {
    private static volatile boolean sLogEnable;

    public static void setLogEnable(boolean enable) {
        sLogEnable = enable;
    }
}
