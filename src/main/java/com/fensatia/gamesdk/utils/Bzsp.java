/*
 * Reads and clears the qd and dh strings in the private bz_sdk preferences; a missing value reads
 * as "".
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's shared preferences: the promotion channel (qd) and its dh value.
 */
public class Bzsp {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("bz_sdk", Context.MODE_PRIVATE);
    }

    public static String getQD(Context context) {
        return sp(context).getString("qd", "");
    }

    public static String getDh(Context context) {
        return sp(context).getString("dh", "");
    }

    public static void clearsQDDH(Context context) {
        // Both removals go in one edit, and apply writes them to disk asynchronously.
        sp(context).edit().remove("qd").remove("dh").apply();
    }
}
