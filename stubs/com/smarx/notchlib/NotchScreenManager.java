// Replacement for the notch library com.smarx.notchlib, which can't be had here: it lets the
// window use the display cutout's area and reports the cutout's rects, through the platform's
// display-cutout API (a cutout is reported from Android 10 on; earlier, none).
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowManager;

public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return instance;
    }

    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    public void getNotchInfo(Activity activity, INotchScreen.NotchScreenCallback callback) {
        INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        DisplayCutout cutout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? activity.getWindowManager().getDefaultDisplay().getCutout() : null;
        if (cutout != null) {
            info.notchRects = cutout.getBoundingRects();
            info.hasNotch = !info.notchRects.isEmpty();
        }
        callback.onResult(info);
    }
}
