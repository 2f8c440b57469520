/*
 * Every call opens the same private preferences file, so put, get and clear all share one store.
 */
package com.example.administrator.me.utils;

import android.content.Context;

/**
 * Reads and writes SharedPreferences (the app keeps only strings in it).
 */
public class SpUtils {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        // Stores String.valueOf(object): 5 is saved as "5" and null as "null". apply updates
        // memory at once and writes to disk in the background.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(object)).apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        // defaultObject must be a String or null, or the cast throws ClassCastException.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, (String) defaultObject);
    }

    public static void clear(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
