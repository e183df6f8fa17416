// Stand-in for the Weex SDK's com.taobao.weex.WXEnvironment: the application WXSDKEngine.initialize
// sets and the debug flag the app sets.
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    public static Application sApplication;
    public static boolean sDebugMode;
}
