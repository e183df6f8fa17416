/*
 * Keeps fingerprint strings in the private preferences file "em_fingerprint" through one shared
 * instance. The helper prefixes dataKeyName and IVKeyName with the customer number so each user's
 * entries stay separate.
 */
package com.em.eminsurance.util.fingersign;

import android.content.Context;
import android.content.SharedPreferences;

public class FingerprintSharedPreference {

    private SharedPreferences preferences;
    private static FingerprintSharedPreference singleton;

    final String dataKeyName = "em_finger_data";
    final String IVKeyName = "em_finger_IV";

    FingerprintSharedPreference(Context context) {
        preferences = context.getSharedPreferences("em_fingerprint", Context.MODE_PRIVATE);
    }

    public static FingerprintSharedPreference getInstance(Context context) {
        if (singleton == null) {
            singleton = new FingerprintSharedPreference(context);
        }
        return singleton;
    }

    public String getData(String keyName) {
        // A missing key reads as an empty string, not null.
        return preferences.getString(keyName, "");
    }

    public boolean storeData(String keyName, String data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(keyName, data);
        // commit writes synchronously and returns whether it succeeded, and the helper checks that
        // result.
        return editor.commit();
    }
}
