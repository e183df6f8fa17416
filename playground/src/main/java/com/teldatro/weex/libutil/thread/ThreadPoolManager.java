package com.teldatro.weex.libutil.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background pool for the library's disk, database and network work.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager sInstance = new ThreadPoolManager();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);

    public static ThreadPoolManager getInstance() {
        return sInstance;
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            mExecutor.execute(runnable);
        }
    }
}
