/*
 * Static helpers that read and write single typed values in the app's default SharedPreferences,
 * one key per call. Each setter opens its own editor and commits it at once. Each getter returns a
 * fixed default when the key is absent: an empty string, 0, false or 0L.
 */
package com.ObdeDor.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesHandler {

    /**
     * Every helper goes through this, so all values land in the same default preferences file for
     * the given context.
     */
    public static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setStringValues(Context context, String key, String value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(key, value);
        // commit() writes to storage before it returns, so a getter called right after sees the
        // new value, but the calling thread waits while it writes.
        edit.commit();
    }

    public static String getStringValues(Context context, String key) {
        SharedPreferences pref = getSharedPreferences(context);
        // An absent key yields an empty string, so callers cannot tell a missing value from one
        // stored as empty.
        String result = pref.getString(key, "");
        return result;
    }

    public static void setIntValues(Context context, String key, int value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static int getIntValues(Context context, String key) {
        SharedPreferences pref = getSharedPreferences(context);
        int result = pref.getInt(key, 0);
        return result;
    }

    public static void setBooleanValues(Context context, String key, Boolean value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // The Boolean parameter is unboxed here, so passing null throws a NullPointerException.
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static boolean getBooleanValues(Context context, String key) {
        SharedPreferences pref = getSharedPreferences(context);
        boolean result = pref.getBoolean(key, false);
        return result;
    }

    public static long getLongValues(Context context, String key) {
        SharedPreferences pref = getSharedPreferences(context);
        long result = pref.getLong(key, 0);
        return result;
    }

    public static void setLongValues(Context context, String key, Long value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // As with booleans, the Long is unboxed, so a null value throws a NullPointerException
        // instead of storing anything.
        edit.putLong(key, value);
        edit.commit();
    }


}
