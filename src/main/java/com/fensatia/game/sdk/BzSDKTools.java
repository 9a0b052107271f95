package com.fensatia.game.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class BzSDKTools {
    /**
     * The application's meta-data value as text, whatever type aapt stored it as; null when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
