/*
 * Keeps one pending IPermissionsResult. requestPermission stores it and asks with code 1001, and
 * onRequestPermissionsResult, fed by BzAPI, consumes it once.
 */
package com.fensatia.gamesdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks for runtime permissions and hands the player's answer, relayed by BzAPI, to the caller.
 */
public class PermissionsUtils {
    private static final int REQUEST_CODE = 1001;
    private static PermissionsUtils instance;
    private IPermissionsResult permissionsResult;

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    public boolean lacksPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // Any single permission not granted makes the answer true; an empty array gives false.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void requestPermission(Activity activity, String[] permissions, IPermissionsResult result) {
        // Replaces any pending callback, so only the latest request's callback is answered.
        permissionsResult = result;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    /** passPermissons when every permission asked was granted, else forbitPermissons. */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        IPermissionsResult result = permissionsResult;
        if (requestCode != REQUEST_CODE || result == null) {
            return;
        }
        // Cleared before calling back, so a callback that requests again keeps its new
        // registration, and a repeated answer is ignored.
        permissionsResult = null;
        // An empty grantResults runs no check and counts as passed.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result.forbitPermissons();
                return;
            }
        }
        result.passPermissons();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
