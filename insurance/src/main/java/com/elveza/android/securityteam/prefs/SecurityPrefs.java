/*
 * Persists a GtokenState in a private preferences file and restores it into the shared GtokenState
 * instance. saveInfo writes four keys (timeline, createDataTime, data and id), with the id
 * Base64-encoded. loadInfo reads the same keys back and decodes the id through ByteCodec. The
 * static prefs and editor fields are replaced on each getPrefs or getEditor call, and any
 * exception in either direction is swallowed and printed only when DebugFlags.enabled is set.
 */
package com.elveza.android.securityteam.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.securityteam.model.GtokenState;

public class SecurityPrefs {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE: the file belongs to this app only.
        prefs = context.getApplicationContext().getSharedPreferences("Em_spf", Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * A null argument falls back to the GtokenState singleton, so callers may pass null to save
     * the current shared state.
     */
    public static void saveInfo(Context context, GtokenState app) {
        try {
            if (app == null) {
                app = GtokenState.getInstance();
            }
            long createDataTime = app.getCreateDataTime();
            String data = app.getData();
            // A null id throws here, and the catch below then leaves every stored value unchanged
            // because nothing is committed.
            String id = SecurityUtils.encodeBase64(app.getId().getBytes());
            SharedPreferences.Editor editor = getEditor(context);
            editor.putLong("timeline", app.getTimeline());
            editor.putLong("createDataTime", createDataTime);
            editor.putString("data", data);
            editor.putString("id", id);
            // commit writes synchronously and blocks the calling thread until the file is written.
            editor.commit();
        } catch (Exception e) {
            if (DebugFlags.enabled) {
                e.printStackTrace();
            }
        }
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        editor = getPrefs(context).edit();
        return editor;
    }


    /**
     * Fills the singleton in place and returns it; if a read fails part-way, fields set before the
     * failure keep their new values.
     */
    public static GtokenState loadInfo(Context context) {
        GtokenState gState = null;
        try {
            gState = GtokenState.getInstance();
            prefs = getPrefs(context);
            gState.setTimeline(prefs.getLong("timeline", -1L));
            gState.setCreateDataTime(prefs.getLong("createDataTime", -1L));
            String id = prefs.getString("id", "-1");
            // "-1" is the default for a missing id: the state is flagged for refresh, and "-1"
            // itself is then stored as the id.
            if (id.equals("-1")) {
                gState.setNeedRefresh(true);
            } else {
                id = new String(ByteCodec.decode(id));
            }
            gState.setId(id);
            gState.setData(prefs.getString("data", null));
        } catch (Exception e) {
            if (DebugFlags.enabled) {
                e.printStackTrace();
            }
        }
        return gState;
    }
}
