/*
 * Tracks live activities in creation order through application lifecycle callbacks. init registers
 * one shared instance; onActivityCreated appends an activity and onActivityDestroyed removes it.
 * getPenultimateActivity returns the entry just before the last. Every read and write locks on the
 * class object, so the list and the static accessor stay consistent.
 */
package com.teldatro.weex.lib.view.fragment.swipBackFragment;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities, so that swiping back the last page of an activity can show
 * the activity below it.
 */
public class SwipeBackActivityManager implements Application.ActivityLifecycleCallbacks {
    private static SwipeBackActivityManager sInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized void init(Application application) {
        // Repeated calls register nothing more, so each callback fires once per activity.
        if (sInstance == null) {
            sInstance = new SwipeBackActivityManager();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
    }

    /**
     * @return the activity below the top one, or null
     */
    public static synchronized Activity getPenultimateActivity() {
        List<Activity> activities = sInstance == null ? null : sInstance.mActivities;
        // Before init, or with fewer than two activities, the answer is null. For example, with A,
        // B and C created in that order, it returns B.
        return activities == null || activities.size() < 2 ? null : activities.get(activities.size() - 2);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (SwipeBackActivityManager.class) {
            mActivities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (SwipeBackActivityManager.class) {
            mActivities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
