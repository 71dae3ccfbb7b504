/*
 * Small string key-value store over a private SharedPreferences file, named fg_native_info unless
 * a non-empty name is given. Writes use commit, so they are synchronous and report whether they
 * worked.
 */
package com.velritec.fgsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 键值存储封装类
 */
public class NativeInfoStore {
    private SharedPreferences prefs;
    private Context context;
    private String prefsName = "fg_native_info";

    public NativeInfoStore(Context context) {
        this(context, null);
    }

    public NativeInfoStore(Context context, String prefsName) {
        this.context = context;
        // A null or empty name keeps the default file name.
        if (null != prefsName && !"".equals(prefsName)) {
            this.prefsName = prefsName;
        }
        prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }

    public boolean remove(String key) {
        // A null key returns false without touching storage; edit() is called twice, and the
        // editor from the second call is the one committed.
        return prefs != null && prefs.edit() != null && key != null && prefs.edit().remove(key).commit();
    }

    public boolean put(String key, String value) {
        return prefs != null && prefs.edit() != null && prefs.edit().putString(key, value).commit();
    }

    public String get(String key) {
        // Missing keys return null.
        return prefs != null ? prefs.getString(key, null) : null;
    }
}
