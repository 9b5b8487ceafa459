/*
 * Writes one boolean into the default shared preferences. LoginActivityTest finds ISCHECKFORLOGIN
 * set there after login.
 */
package com.app.kbgames.helper;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesManager {

    public static void setPreferenceBooleanByKey(Context context, String key, boolean value) {
        // apply() returns before the write reaches disk.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
