package com.fensatia.game.h5sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.fensatia.game.h5sdk.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

/** Runs MainActivity as the app does, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String GAME = "https://game.example/h5/index.html";
    protected final Context app = RuntimeEnvironment.getApplication();
    protected SdkServer server;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer();
        server.putGame("10022", GAME);
        setMetaData("bz_server_url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void setMetaData(String key, String value) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** Launches the app; with agreed, as a later launch after the player agreed before. */
    protected MainActivity launch(boolean agreed) {
        app.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).edit()
                .putBoolean("userAgreementResult", agreed).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Plays the player's answer to the permission request. */
    protected void answerPermissions(Activity activity, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** A later launch, permissions granted, with the game page loaded. */
    protected MainActivity startGame() {
        MainActivity activity = launch(true);
        answerPermissions(activity, true);
        awaitPage(activity);
        return activity;
    }

    /** Waits for the game page's address and gives it. */
    protected static String awaitPage(Activity activity) {
        await(() -> shadowOf(webView(activity)).getLastLoadedUrl() != null);
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** What BzSDK reported, one "onResult <code> <msg>" line a result. */
    protected static List<String> sdkResults() {
        return ShadowLog.getLogsForTag("BzSDK").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    protected static WebView webView(Activity activity) {
        return activity.findViewById(R.id.fensatia_wv_game);
    }

    /** Runs the main looper until done holds, as the background HTTP requests end. */
    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
