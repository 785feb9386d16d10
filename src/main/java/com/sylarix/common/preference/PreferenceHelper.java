package com.sylarix.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylarix.common.BaseApplication;
import com.sylarix.common.util.StringUtil;

/**
 * Stores values of any of the SharedPreferences types under one name; a blank name is the same
 * default store that PreferencesAccessor uses.
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    private PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceHelper getInstance(String name) {
        String file = StringUtil.isBlank(name) ? "sylarix_preferences" : name;
        return new PreferenceHelper(BaseApplication.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE));
    }

    /**
     * The value's class picks the type; null removes the key, and any other class is stored as
     * its string form.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
