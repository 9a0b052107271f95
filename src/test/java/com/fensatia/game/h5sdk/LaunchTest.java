/*
 * Launches MainActivity through AppTest as a first launch (no stored agreement) or a later one,
 * and follows it through the agreement dialog, the permission request, SDK start and the init
 * request to SdkServer. Outcomes are read from dialog views, the stored agreement flag,
 * MiCommplatform's counters, the game WebView's loaded URL, crash logs the server kept, BzSDK log
 * lines and the shadowed process. The server's channel table and the bz_channel_id meta-data are
 * set before launch, because the app reads them while starting.
 */
package com.fensatia.game.h5sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Process;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensatia.game.h5sdk.activity.MainActivity;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.xiaomi.XiaomiSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchAgreeGrantStartsSdkAndLoadsGame() {
        MiCommplatform mi = MiCommplatform.getInstance();
        // The stub singleton's counter is not reset by these tests, so checks compare against the
        // count taken before launch.
        int agreements = mi.getUserAgreements();
        MainActivity activity = launch(false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.bz_webview);
        assertEquals("https://srvapi.gamesdk.example/sdk/agreement", shadowOf(page).getLastLoadedUrl());
        TextView decline = dialog.findViewById(R.id.bz_right);
        // The decline button reads "拒绝并退出" and the agree button "同意"; the test clicks the agree
        // button.
        assertEquals("拒绝并退出", decline.getText().toString());
        TextView agree = dialog.findViewById(R.id.bz_left);
        assertEquals("同意", agree.getText().toString());
        agree.performClick();

        assertFalse(dialog.isShowing());
        assertTrue(activity.getSharedPreferences("userAgreementResult", 0).getBoolean("userAgreementResult", false));
        assertEquals(agreements + 1, mi.getUserAgreements());
        // Storage and phone-state permissions are expected in this order, and only after agreeing.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        answerPermissions(activity, true);

        // XiaomiCore registered XiaomiSDK's callback, whose onCreate found the stored flag.
        assertTrue(BzSDK.getInstance().getActivityCallback().getClass().getName().startsWith(XiaomiSDK.class.getName()));
        // One onUserAgreed comes from the click and a second after permissions are granted, hence
        // +2.
        assertEquals(agreements + 2, mi.getUserAgreements());
        String url = awaitPage(activity);
        // Quoting GAME keeps its dots and slashes literal; the page must be GAME plus "?v=" and
        // digits.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(GAME) + "\\?v=\\d+"));
        // The crash log is posted in the background, so the test waits for the server to receive
        // it.
        await(() -> !server.getCrashLogs().isEmpty());
        assertEquals("init", server.getCrashLogs().get(0).get("log_type"));
        assertEquals("10022", server.getCrashLogs().get(0).get("channel_id"));
    }

    @Test
    public void laterLaunchSkipsDialogAndStartsEvenWhenRefused() {
        setMetaData("bz_channel_id", "10021");
        server.putGame("10021", GAME);
        MainActivity activity = launch(true);

        assertNull(ShadowDialog.getLatestDialog());
        answerPermissions(activity, false);
        // Here the loaded address must equal GAME exactly, with no query added.
        assertEquals(GAME, awaitPage(activity));
    }

    @Test
    public void declineKillsProcessAndNeverStartsSdk() {
        MainActivity activity = launch(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.bz_right).performClick();

        // The shadow records the kill; the process keeps running in the test.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The SDK never received this activity as its context.
        assertNotSame(activity, BzSDK.getInstance().getContext());
    }

    @Test
    public void initFailsWhenServerRefusesOrIsUnreachable() {
        setMetaData("bz_channel_id", "999");
        // Channel 999 is not in the server's table, so /sdk/init answers code 1 and the app
        // reports "init refused".
        MainActivity refused = launch(true);
        answerPermissions(refused, false);
        await(() -> sdkResults().stream().anyMatch(result -> result.startsWith("onResult 2 init refused")));

        // With the server stopped, the second launch cannot connect and reports "init failed"
        // instead.
        server.stop();
        MainActivity unreachable = launch(true);
        answerPermissions(unreachable, false);
        await(() -> sdkResults().stream().anyMatch(result -> result.startsWith("onResult 2 init failed")));

        assertNull(shadowOf(webView(refused)).getLastLoadedUrl());
        assertNull(shadowOf(webView(unreachable)).getLastLoadedUrl());
    }
}
