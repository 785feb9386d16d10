/*
 * Hands out one cached accessor per preferences file name, so repeated get calls with the same
 * name return the same instance over the application's SharedPreferences. Each save opens a fresh
 * editor and applies it at once. Each read passes its own default, so callers must pick the getter
 * whose default they mean.
 */
package com.sylarix.common.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylarix.common.BaseApplication;
import com.sylarix.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed access to one SharedPreferences file, chosen by name. A blank name means the app's
 * default store. Writes are applied asynchronously.
 */
public class PreferencesAccessor {
    private static final String DEFAULT_NAME = "sylarix_preferences";

    /**
     * Keyed by the resolved file name, so null, empty and whitespace-only names share the default
     * entry; it is read and written only inside the synchronized get.
     */
    private static final Map<String, PreferencesAccessor> accessors = new HashMap<String, PreferencesAccessor>();

    private final SharedPreferences preferences;

    private PreferencesAccessor(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Synchronized so that two threads asking for the same new name cannot build and store two
     * different accessors.
     */
    public static synchronized PreferencesAccessor get(String name) {
        String file = StringUtil.isBlank(name) ? DEFAULT_NAME : name;
        PreferencesAccessor accessor = accessors.get(file);
        if (accessor == null) {
            accessor = new PreferencesAccessor(BaseApplication.getApplication()
                    .getSharedPreferences(file, Context.MODE_PRIVATE));
            accessors.put(file, accessor);
        }
        return accessor;
    }

    public void saveBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value but a disk failure is never reported.
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * False when never saved.
     */
    public boolean getSavedBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * True when never saved.
     */
    public boolean getSavedBooleanDefaultTrue(String key) {
        // Use this getter when a missing key should mean enabled; getSavedBoolean reads the same
        // key as false.
        return preferences.getBoolean(key, true);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getSavedInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Null when never saved.
     */
    public String getSavedString(String key) {
        return preferences.getString(key, null);
    }
}
