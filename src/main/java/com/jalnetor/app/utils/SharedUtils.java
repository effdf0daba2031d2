/*
 * Reads and writes strings in one private SharedPreferences file named "jalnetor". The three
 * get/put pairs behave the same; only the key the caller passes tells the entries apart.
 */
package com.jalnetor.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description : SharedPreferences 存取：已点歌曲 selectedSong、已唱 KRecord、热门推荐 searchRecommend
 */
public class SharedUtils {

    private static final String FILE_NAME = "jalnetor";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getSelectedSong(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putSelectedSong(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getKRecord(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putKRecord(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getRecommend(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putRecommend(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
