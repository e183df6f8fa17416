/*
 * Runs a task on the main thread, inline when the caller is already on it.
 */
package com.teldatro.weex.lib.manager;

import android.os.Looper;

import com.teldatro.weex.lib.util.MainThreadHandler;

/**
 * Runs work on the UI thread.
 */
public class ThreadManager {

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // From any other thread the task is posted, so it runs later.
            MainThreadHandler.getInstance().post(runnable);
        }
    }
}
