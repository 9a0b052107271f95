/*
 * BzAPI forwards each Activity event to the single instance stored by BzSDK.setActivityCallback
 * and skips the event while none is set, so a plug-in sees only the events that come after it
 * registered.
 */
package com.fensatia.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game Activity's lifecycle, relayed by the SDK to the plug-in that registered this callback.
 */
public interface BzActivityCallback {
    void onCreate(Bundle bundle);

    void onDestroy();

    void onRestart();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * BzAPI calls this before PermissionsUtils receives the same answer.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle bundle);

    void onWindowFocusChanged(boolean hasFocus);

    void onConfigurationChanged(Configuration configuration);
}
