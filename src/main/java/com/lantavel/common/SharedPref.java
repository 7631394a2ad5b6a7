/*
 * Keeps small settings in one private SharedPreferences file, PREF_PROFILE, through static typed
 * setters and getters that all reach it via getPreferences. Each setter opens its own editor and
 * commits at once, so the value is on disk when the call returns. Each getter returns the given
 * default when the key is absent.
 */
package com.lantavel.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    public static final String PREF_NAME = "PREF_PROFILE";
    public static final String ISAGREE = "ISAGREE";


    /**
     * MODE_PRIVATE limits the file to this app, or to apps sharing its user ID.
     */
    public static final int MODE = Context.MODE_PRIVATE;

    public static void setBoolean(Context context, String key, boolean value) {
        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // that result is dropped here.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);

    }

    public static void setInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    public static int getInteger(Context context, String key, int defaultValue) {
        // Reading a key stored under another type, such as a string written by setString, throws
        // ClassCastException rather than returning the default.
        return getPreferences(context).getInt(key, defaultValue);
    }


    public static void setString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }


    public static void setFloat(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }


    /**
     * clear() removes every key in PREF_PROFILE, including ISAGREE, not only login data.
     */
    public static void clearlogin(Context context) {
        SharedPreferences settings = getPreferences(context);
        settings.edit().clear().commit();
    }
}
