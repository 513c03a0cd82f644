/*
 * Reads and writes player and app state as typed keys in one private SharedPreferences file, with
 * each getter paired to a setter over the same key. Setters use apply, so the value is in memory
 * at once and written to disk in the background; a getter called right after already sees it.
 * Defaults mark the unset case: -1 for the song index and the repeat mode, 0 for the service
 * status, and false for the flags.
 */
package com.calmenix.lagukeroncong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player and app state kept in one SharedPreferences file.
 */
public class PreferenceStore {
    /**
     * Renaming this file name or any key below makes existing installs fall back to the defaults,
     * since old values stay stored under the old names.
     */
    private static final String PREFS = "lagukeroncong_prefs";
    private static final String CURRENT_SONG = "current_song";
    private static final String PLAYING = "playing";
    private static final String SHUFFLE = "shuffle";
    private static final String REPEAT_MODE = "repeat_mode";
    private static final String SERVICE_OK = "service_ok";
    private static final String TERM_ACCEPTED = "term_accepted";

    /**
     * Looked up on every call instead of cached; Android hands back the same instance per file
     * name within a process, so nothing is lost by this.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getCurrentSong(Context context) {
        // -1 stands for no stored index, so callers must check for it before using the value to
        // index a list.
        return prefs(context).getInt(CURRENT_SONG, -1);
    }

    public static void setCurrentSong(Context context, int index) {
        prefs(context).edit().putInt(CURRENT_SONG, index).apply();
    }

    public static boolean isPlaying(Context context) {
        return prefs(context).getBoolean(PLAYING, false);
    }

    public static void setPlaying(Context context, boolean playing) {
        prefs(context).edit().putBoolean(PLAYING, playing).apply();
    }

    public static boolean isShuffle(Context context) {
        return prefs(context).getBoolean(SHUFFLE, false);
    }

    public static void setShuffle(Context context, boolean shuffle) {
        prefs(context).edit().putBoolean(SHUFFLE, shuffle).apply();
    }

    public static int getRepeatMode(Context context) {
        // An unset mode reads as -1, which callers have to handle next to whatever mode values
        // they store.
        return prefs(context).getInt(REPEAT_MODE, -1);
    }

    public static void setRepeatMode(Context context, int mode) {
        prefs(context).edit().putInt(REPEAT_MODE, mode).apply();
    }

    public static int getServiceOk(Context context) {
        // Kept as an int rather than a boolean, so more than two statuses fit; 0 when never set.
        return prefs(context).getInt(SERVICE_OK, 0);
    }

    public static void setServiceOk(Context context, int status) {
        prefs(context).edit().putInt(SERVICE_OK, status).apply();
    }

    public static boolean isTermAccepted(Context context) {
        // False until set, so a fresh install reads as not accepted.
        return prefs(context).getBoolean(TERM_ACCEPTED, false);
    }

    public static void setTermAccepted(Context context, boolean accepted) {
        prefs(context).edit().putBoolean(TERM_ACCEPTED, accepted).apply();
    }
}
