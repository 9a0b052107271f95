package com.fensatia.game.h5sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fensatia.game.h5sdk.activity.MainActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The page's calls through bz_android: login, logout, phone binding, open URL. */
public class BridgeTest extends AppTest {
    private MainActivity activity;
    private MainActivity.JSHook page;

    @Before
    public void startPage() {
        activity = startGame();
        page = (MainActivity.JSHook) shadowOf(webView(activity)).getJavascriptInterface("bz_android");
    }

    private String lastScript() {
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    /** The text handed to a page function in the last script, e.g. bzSdk.jsLogin("..."). */
    private String lastArgument(String function) throws Exception {
        String script = lastScript();
        assertTrue(script, script.startsWith(function + "("));
        return new JSONArray("[" + script.substring(function.length() + 1, script.length() - 1) + "]").getString(0);
    }

    private List<String> sdkResults() {
        return ShadowLog.getLogsForTag("BzSDK").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void showLoginHandsTheAccountToThePage() throws Exception {
        page.showLogin();

        JSONObject login = new JSONObject(lastArgument("bzSdk.jsLogin"));
        assertTrue(login.getString("uid").matches("\\d+"));
        assertEquals(login.getString("uid"), login.getString("uname"));
        assertFalse(login.getString("access_token").isEmpty());
        assertFalse(login.has("dh"));
    }

    @Test
    public void loginWithStoredQdSendsTheDhForm() throws Exception {
        activity.getSharedPreferences("bz_sdk", 0).edit().putString("qd", "q7").putString("dh", "d7").commit();
        page.showLogin();

        assertEquals("d7", new JSONObject(lastArgument("bzSdk.jsLogin")).getString("dh"));
    }

    @Test
    public void failedLoginsReachNoPage() {
        MiCommplatform.getInstance().setNextLoginCode(-12);
        page.showLogin();
        MiCommplatform.getInstance().setNextLoginCode(-102);
        page.showLogin();
        MiCommplatform.getInstance().setNextLoginCode(-18006);
        page.showLogin();

        assertNull(lastScript());
        List<String> results = sdkResults();
        assertEquals(List.of("onResult 1 init success", "onResult 5 login cancel", "onResult 5 login fail"), results);
    }

    @Test
    public void logoutReloadsThePage() {
        page.logout();

        assertEquals("onResult 8 logout success", sdkResults().get(1));
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());
    }

    @Test
    public void bindPhoneTellsThePageItIsNotSupported() throws Exception {
        page.bindPhone();

        assertEquals("this channel does not support phone binding", lastArgument("bzSdk.jsBindPhone"));
    }

    @Test
    public void openUrlStartsAView() {
        page.openUrl("https://news.example/a?b=1");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://news.example/a?b=1", intent.getDataString());
    }

    @Test
    public void javaAlertIsLogged() {
        page.javaAlert("{\"a\":1}");

        assertTrue(ShadowLog.getLogsForTag("fensatia").stream().anyMatch(log -> log.msg.equals("javaAlert json: {\"a\":1}")));
    }
}
