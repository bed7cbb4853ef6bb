// Stand-in for the "Maa" FDN traffic-proxy SDK's settings store
// (com.albetor.sdk.proxy.core.PreferenceStore), which no registry serves: SharedPreferences
// "fdn_proxy".
package com.albetor.sdk.proxy.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

    private static PreferenceStore instance;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("fdn_proxy", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
