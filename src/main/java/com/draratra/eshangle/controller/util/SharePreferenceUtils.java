/*
 * setValue picks the typed put from the runtime type of the value, and getValue picks the typed
 * get from the type of the default. A key therefore has to be read back with a default of the type
 * it was written with.
 */
package com.draratra.eshangle.controller.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small settings (order mode, goods style, agreement shown) in one preferences file.
 * Values are int, boolean, long, float or String; getValue answers in the default's type.
 */
public class SharePreferenceUtils {

    private static final String FILE = "eshangle_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // The instanceof chain decides the stored type; any other type, such as a Double, falls
        // through and is stored as its toString text.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value goes to putString, which the SharedPreferences editor treats as
            // removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background and returns at once; reads in this process see
        // the new value straight away.
        editor.apply();
    }

    public static Object getValue(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        // Reading a key with a default of another type than the stored one makes SharedPreferences
        // throw ClassCastException, for example an int default on a key stored as a string.
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // A null or unmatched default is read as a string, so a Double default of 1.5 is looked up
        // as "1.5".
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }
}
