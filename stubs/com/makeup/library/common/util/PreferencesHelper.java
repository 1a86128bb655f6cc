// Stand-in for the maker's utility library: typed SharedPreferences access.
package com.makeup.library.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

    private final SharedPreferences sp;

    public PreferencesHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int get(String key, int def) {
        return sp.getInt(key, def);
    }

    public String get(String key, String def) {
        return sp.getString(key, def);
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
