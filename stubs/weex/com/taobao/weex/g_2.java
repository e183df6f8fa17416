// Stand-in for the Weex SDK's obfuscated com.taobao.weex.g_2: a(boolean) takes the app's
// debuggable flag and keeps it as the SDK's debug mode.
package com.taobao.weex;

public class g_2 {
    public static void a(boolean debuggable) {
        WXEnvironment.sDebugMode = debuggable;
    }
}
