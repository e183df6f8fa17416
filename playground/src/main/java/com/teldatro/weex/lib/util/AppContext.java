package com.teldatro.weex.lib.util;

import android.app.Application;
import android.content.Context;

/**
 * The Application handed to FundPlayground.init, for code that has no Context of its own.
 */
public class AppContext {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * @return the Application itself (callers cast it to Application), null before init
     */
    public static Context getContext() {
        return sApplication;
    }
}
