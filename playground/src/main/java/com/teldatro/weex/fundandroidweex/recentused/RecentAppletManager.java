/*
 * Keeps up to ten recently started mini programs in a private SharedPreferences file as a Gson
 * JSON array. addApplet reads the saved list, drops any entry with the same app id, puts the new
 * one first, trims to the limit and writes it back; getRecentApplets builds a fresh list on each
 * call. Both methods synchronize on the single instance, so one read-modify-write does not
 * interleave with another.
 */
package com.teldatro.weex.fundandroidweex.recentused;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.util.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Most recently started mini programs first, one entry per app id, kept across starts in its own
 * file.
 */
public class RecentAppletManager {

    private static final String RECENT_FILE = "sample_recent_applets";
    private static final String KEY_RECENT = "key_recent_applets";
    private static final int MAX_COUNT = 10;

    private static RecentAppletManager instance;

    private final Gson gson = new Gson();

    public static synchronized RecentAppletManager getInstance() {
        if (instance == null) {
            instance = new RecentAppletManager();
        }
        return instance;
    }

    public synchronized List<RecentApplet> getRecentApplets() {
        // With nothing saved, Gson returns null for the null string, which becomes an empty list.
        RecentApplet[] saved = gson.fromJson(preferences().getString(KEY_RECENT, null), RecentApplet[].class);
        return saved == null ? new ArrayList<RecentApplet>() : new ArrayList<>(Arrays.asList(saved));
    }

    public synchronized void addApplet(MiniProgramEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getAppId())) {
            return;
        }
        List<RecentApplet> applets = getRecentApplets();
        // Walks backwards so that removing an element does not skip the one after it.
        for (int i = applets.size() - 1; i >= 0; i--) {
            if (entity.getAppId().equals(applets.get(i).getAppId())) {
                applets.remove(i);
            }
        }
        applets.add(0, new RecentApplet(entity.getAppId(), entity.getAppName(), entity.getIcon()));
        if (applets.size() > MAX_COUNT) {
            // E.g. with ten saved and a new id, the list holds eleven and the oldest, at index 10,
            // is dropped.
            applets = applets.subList(0, MAX_COUNT);
        }
        preferences().edit().putString(KEY_RECENT, gson.toJson(applets)).apply();
    }

    private static SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences(RECENT_FILE, Context.MODE_PRIVATE);
    }
}
