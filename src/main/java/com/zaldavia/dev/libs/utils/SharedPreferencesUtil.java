/*
 * Wraps one private SharedPreferences file behind a process-wide instance, and getInstance returns
 * null until init has run. Reads take their defaults from the caller or from fixed values. Each
 * write opens its own editor and applies it. Objects pass through one Gson instance as strings
 * stored under their key. A subclass can open a separate file through the protected constructor
 * and still use all of these methods.
 */
package com.zaldavia.dev.libs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's preferences. Missing strings read as "", objects are kept as JSON.
 */
public class SharedPreferencesUtil {
    /**
     * This is set only by init, and each call replaces it, so callers that call getInstance
     * afterwards get the new file.
     */
    private static SharedPreferencesUtil instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    protected SharedPreferencesUtil(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void init(Context context, String name) {
        instance = new SharedPreferencesUtil(context, name);
    }

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        // The null default tells a missing key apart from a stored string, so an absent key gives
        // null without parsing anything.
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, clazz);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read made right
        // after the write already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putObject(String key, Object value) {
        // Objects share the string namespace with putString, so getString on the same key returns
        // the raw JSON text.
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
