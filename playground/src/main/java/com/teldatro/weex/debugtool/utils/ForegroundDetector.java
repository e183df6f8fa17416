/*
 * One shared instance counts started activities through the lifecycle callbacks that init
 * registers on the Application, and notifies its listeners only when that count goes from 0 to 1
 * or from 1 to 0. Starts and stops before init are not counted.
 */
package com.teldatro.weex.debugtool.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app's first activity starts (foreground) and its last one stops
 * (background).
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private static final ForegroundDetector instance = new ForegroundDetector();

    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being dispatched.
     */
    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guards init so that repeated calls register the callbacks only once.
     */
    private boolean registered;
    private int startedCount;

    public static synchronized void init(Context context) {
        if (!instance.registered) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
            instance.registered = true;
        }
    }

    public static ForegroundDetector getInstance() {
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count: A starts (0 to 1, foreground), B starts (1 to 2,
        // nothing), A stops (2 to 1), B stops (1 to 0, background).
        if (startedCount++ == 0) {
            for (ForegroundListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 check keeps the count at zero when a stop arrives with nothing counted, e.g. for
        // an activity started before init.
        if (startedCount > 0 && --startedCount == 0) {
            for (ForegroundListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
