/*
 * Reads and writes a long under "Time" and a flag under "isFirst" in the default shared
 * preferences. Each setter uses commit, so the value is written before the call returns.
 */
package org.obvavio.arteshesorkh.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores program settings in the default shared preferences.
 */
public class Shared_PreferencesMainn {

    public static Long GetTime(Context aContext) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(aContext);
        // Gives 0 until SetTime has stored a value.
        return settings.getLong("Time", 0);
    }

    public static void SetTime(Context aContext, long Time) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(aContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("Time", Time);
        editor.commit();
    }

    public static boolean isFirst(Context aContext){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(aContext);
        // Gives false until setisFirst stores a value, so a fresh install reports false.
        return settings.getBoolean("isFirst", false);
    }

    public static void setisFirst(Context aContext, boolean First) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(aContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isFirst", First);
        editor.commit();
    }
}
