/*
 * Tracks whether any activity of the app is visible by counting activity starts and stops, and
 * tells registered ForegroundListeners when that count moves between 0 and 1. A single shared
 * instance is registered as the Application's activity lifecycle callback, either through init or
 * lazily through getInstance. onActivityStarted and onActivityStopped share foregroundCount and
 * justForegrounded, and consumeForegroundFlag lets a caller read the one-shot foreground event
 * later.
 */
package com.teldatro.weex.lib.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.libutil.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LifecycleCallbackManager implements Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "LifecycleCallbackManager";

    public interface ForegroundListener {
        /**
         * Called when the app comes back to the foreground.
         */
        void onChangeToForeground();

        /**
         * Called when user is leaving the app.
         */
        void onChangeToBackground();
    }

    /**
     * Activities currently between onActivityStarted and onActivityStopped; 0 means the app is in
     * the background. Example: A starts (1), B starts (2), A stops (1), B stops (0, background).
     */
    private int foregroundCount;
    /**
     * Set only by the start that takes the count from 0 to 1. Cleared by any later start or by
     * consumeForegroundFlag.
     */
    private boolean justForegrounded = false;

    private static LifecycleCallbackManager instance = null;

    private List<ForegroundListener> listeners = new ArrayList<ForegroundListener>();

    private LifecycleCallbackManager() {
        // empty, because of singleton
    }

    /**
     * Only the first call creates and registers the instance. Later calls are ignored, including
     * calls made after getInstance has already created it.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new LifecycleCallbackManager();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    /**
     * Lazy path when init was not called. AppContext.getContext() must return the Application
     * itself, or the cast throws ClassCastException.
     */
    public static LifecycleCallbackManager getInstance() {
        if (instance == null) {
            instance = new LifecycleCallbackManager();

            Application application = (Application)AppContext.getContext();
            application.registerActivityLifecycleCallbacks(instance);
        }

        return instance;
    }

    /**
     * Returns true at most once per foreground transition, because it clears the flag it read. A
     * second start before the call also clears the flag, so this then returns false.
     */
    public boolean consumeForegroundFlag() {
        if (justForegrounded) {
            justForegrounded = false;
            return true;
        }

        return false;
    }

    /**
     * Nulls are ignored and duplicates are kept, so a listener added twice is notified twice.
     * Listeners must not add or remove listeners from inside a callback, because that changes the
     * ArrayList while it is being iterated.
     */
    public void addForegroundListener(ForegroundListener foregroundListener) {
        if (foregroundListener != null) {
            listeners.add(foregroundListener);
        }
    }

    /**
     * Removes only the first matching entry, compared with equals.
     */
    public void removeForegroundListener(ForegroundListener foregroundListener) {
        if (foregroundListener != null && listeners.contains(foregroundListener)) {
            listeners.remove(foregroundListener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.log(LOG_TAG, "onActivityStarted: " + activity.getLocalClassName());
        // A count of exactly 1 after the increment means no activity was started before this one,
        // so the app has just come to the foreground.
        foregroundCount++;

        // changing from background to foreground
        if (foregroundCount == 1) {
            justForegrounded = true;
            //noinspection Convert2streamapi
            for (ForegroundListener listener : listeners) {
                if (listener != null) {
                    listener.onChangeToForeground();
                }
            }

        } else {
            // A start while another activity is already visible cancels an unconsumed foreground
            // flag.
            justForegrounded = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.log(LOG_TAG, "onActivityStopped: " + activity.getLocalClassName());
        // A count of 0 after the decrement means the last started activity has stopped, so
        // background listeners run once for the whole app.
        foregroundCount--;

        // changing from foreground to background
        if (foregroundCount == 0) {

            for (ForegroundListener listener : listeners) {
                if (listener != null) {
                    listener.onChangeToBackground();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
