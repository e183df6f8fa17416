package com.teldatro.weex.lib.util;

import java.util.concurrent.Executor;

/**
 * The executor callers hand view updates to: it runs them on the main thread.
 */
public class ThreadUtil {
    private static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            MainThreadHandler.getInstance().post(command);
        }
    };

    public static Executor getExecutor() {
        return MAIN_EXECUTOR;
    }
}
