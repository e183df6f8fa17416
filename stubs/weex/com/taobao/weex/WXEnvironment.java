// Stand-in for the Weex SDK's com.taobao.weex.WXEnvironment: the application and debug flag
// WXSDKEngine.initialize and g_2.a set.
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    public static Application sApplication;
    public static boolean sDebugMode;
}
