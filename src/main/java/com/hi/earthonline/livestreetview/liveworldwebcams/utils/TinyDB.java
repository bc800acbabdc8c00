/*
 * Reads and writes single booleans and ints in the default SharedPreferences. Each getInstance
 * call makes a new wrapper over the same preferences, so a value put through one is seen by the
 * others.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small wrapper over the app's default SharedPreferences.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    private TinyDB(Context context) {
        // Takes the application context, so a wrapper made from an activity does not hold on to
        // that activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static TinyDB getInstance(Context context) {
        return new TinyDB(context);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply makes the value visible to later reads at once and writes it to disk in the
        // background.
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * True until the key is first written, so it answers whether this is the first launch.
     */
    public boolean getBooleanLaunch(String key) {
        return preferences.getBoolean(key, true);
    }

    public void putBooleanLaunch(String key, boolean value) {
        putBoolean(key, value);
    }

    public int getInt(String key) {
        // An int that was never written reads as 0.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
