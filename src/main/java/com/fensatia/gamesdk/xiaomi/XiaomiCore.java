/*
 * Core plug-in for the Bz SDK whose init logs a message and starts the Xiaomi SDK wrapper, and
 * which reports no optional methods.
 */
package com.fensatia.gamesdk.xiaomi;

import android.util.Log;

import com.fensatia.game.sdk.BzCore;

public class XiaomiCore implements BzCore {
    @Override
    public void init() {
        Log.i("Xiaomi", "initSDK");
        XiaomiSDK.getInstance().initSDK();
    }

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }
}
