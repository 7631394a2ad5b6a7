package com.lantavel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session of the fancy text screen: the preferences it may keep.
 */
public class SessionManager {
    Context context;
    SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }
}
