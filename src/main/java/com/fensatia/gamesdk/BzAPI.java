/*
 * Facade the game calls. initSDK must come first, since every other method reads the Activity,
 * listener and plug-ins that BzSDK stores there. Requests pass straight to BzSDK, and lifecycle
 * methods look up BzSDK's callback on each call, dropping the event while it is null. Permission
 * results go to both the plug-in and PermissionsUtils.
 */
package com.fensatia.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.fensatia.game.sdk.BzActivityCallback;
import com.fensatia.game.sdk.BzInitListener;
import com.fensatia.game.sdk.BzPayParams;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.gamesdk.net.api.BzInitAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.PermissionsUtils;

/**
 * What the game calls: it starts the SDK, hands the page's requests to it and relays the game
 * Activity's lifecycle to the plug-in's callback, once one is registered.
 */
public class BzAPI {
    private static BzAPI instance;

    /**
     * Keeps no state of its own; all of it lives in BzSDK.
     */
    public static BzAPI getInstance() {
        if (instance == null) {
            instance = new BzAPI();
        }
        return instance;
    }

    /**
     * Starts the SDK and its plug-ins, relays onCreate to the plug-in, then asks the SDK server for
     * the init data; the listener gets 1 when it came, 2 when not.
     */
    public void initSDK(Activity activity, Bundle savedInstanceState, BzInitListener listener) {
        BzSDK.getInstance().init(activity, listener);
        // BzSDK.init has just cleared the callback, so only one registered during that init, by a
        // plug-in's constructor or core init, gets onCreate. It arrives before the asynchronous
        // server request answers.
        if (callback() != null) callback().onCreate(savedInstanceState);
        BzInitAPI.init(activity, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Runs on the main thread after BzBaseInfo.gData was filled, so runOnUiThread
                // calls the listener at once.
                BzSDK.getInstance().onResult(1, "init success");
            }

            @Override
            public void onFailed(String msg) {
                // msg reads like "init refused: <server msg>" or "init failed: <exception>", as
                // BzInitAPI builds it.
                BzSDK.getInstance().onResult(2, msg);
            }
        });
    }

    public void login(Activity activity) {
        BzSDK.getInstance().login();
    }

    public void logout(Activity activity) {
        BzSDK.getInstance().logout();
    }

    public void pay(Activity activity, BzPayParams payParams) {
        BzSDK.getInstance().pay(payParams);
    }

    public void submitExtendData(BzUserExtraData extraData) {
        BzSDK.getInstance().submitExtraData(extraData);
    }

    public void exit(Activity activity) {
        BzSDK.getInstance().exit();
    }

    public void bind() {
        BzSDK.getInstance().bind();
    }

    /** Opens the address outside the game. */
    public void openUrl(String url) {
        // Uses the Activity given to initSDK; when no app can open the Uri, startActivity throws
        // ActivityNotFoundException to the caller.
        BzSDK.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private BzActivityCallback callback() {
        // Read on each call rather than cached, so a callback set or replaced later applies from
        // the next event.
        return BzSDK.getInstance().getActivityCallback();
    }

    public void onStart(Activity activity) {
        // Events that come before a callback is registered are dropped, not queued.
        if (callback() != null) callback().onStart();
    }

    public void onResume(Activity activity) {
        if (callback() != null) callback().onResume();
    }

    public void onPause(Activity activity) {
        if (callback() != null) callback().onPause();
    }

    public void onStop(Activity activity) {
        if (callback() != null) callback().onStop();
    }

    public void onRestart(Activity activity) {
        if (callback() != null) callback().onRestart();
    }

    public void onDestroy(Activity activity) {
        if (callback() != null) callback().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (callback() != null) callback().onNewIntent(intent);
    }

    public void onBackPressed() {
        if (callback() != null) callback().onBackPressed();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (callback() != null) callback().onWindowFocusChanged(hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (callback() != null) callback().onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback() != null) callback().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (callback() != null) callback().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Called after the plug-in relay; it ignores request codes other than its own 1001.
        PermissionsUtils.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }
}
