/*
 * One shared Handler on the main looper. post queues the Runnable to run later on the main thread,
 * even when it is called from that thread.
 */
package com.teldatro.weex.lib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainThreadHandler {
    private static final MainThreadHandler sInstance = new MainThreadHandler();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static MainThreadHandler getInstance() {
        return sInstance;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
