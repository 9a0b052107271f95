package com.fensatia.gamesdk.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package, so the SDK needs no R of its own.
 */
public class ResourcesUtils {
    public static int getStyleID(String name, Context context) {
        return getIdentifier(name, "style", context);
    }

    public static int getLayoutID(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getID(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    private static int getIdentifier(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
