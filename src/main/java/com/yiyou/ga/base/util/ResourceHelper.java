/*
 * Hands out private SharedPreferences files by name through a small proxy. Its writes go through
 * apply, and its reads give null for absent keys. init must run before getPreferencesProxy,
 * because the stored context stays null until then.
 */
package com.yiyou.ga.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences files. The host app gives its context once at start.
 */
public final class ResourceHelper {
    private static Context appContext;

    public static void init(Context context) {
        // Only the application context is kept, so no activity is held past its life.
        appContext = context.getApplicationContext();
    }

    public static PreferencesProxy getPreferencesProxy(String name) {
        return new PreferencesProxy(appContext.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static final class PreferencesProxy {
        private final SharedPreferences preferences;

        PreferencesProxy(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void putString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        public String getString(String key) {
            return preferences.getString(key, null);
        }

        public void remove(String key) {
            preferences.edit().remove(key).apply();
        }

        public void clear() {
            preferences.edit().clear().apply();
        }
    }
}
