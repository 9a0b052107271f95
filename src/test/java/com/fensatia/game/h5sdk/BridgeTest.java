/*
 * Drives the object the game WebView registers as bz_android by calling its methods directly, as
 * page script would, after startGame has launched, granted permissions and loaded the page. Each
 * test then reads what came back: scripts evaluated or URLs loaded in that WebView, BzSDK log
 * lines, started intents, or what the MiCommplatform stub recorded. The stub's next login or pay
 * answer is changed for one call at a time, before the bridge call it should affect.
 */
package com.fensatia.game.h5sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.fensatia.game.h5sdk.activity.MainActivity;
import com.fensatia.gamesdk.xiaomi.XiaomiUser;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The page's calls through bz_android; the real-name check through XiaomiUser. */
public class BridgeTest extends AppTest {
    /**
     * pay_money is the text "6.00" and the test expects an amount of 6; role_id, role_name, level,
     * vip_lv and cp_server_name are expected in the order's extra bundle.
     */
    private static final String ORDER = "{\"pay_money\":\"6.00\",\"role_id\":\"r1\",\"role_name\":\"Ann\",\"level\":12,"
            + "\"cp_server_id\":\"3\",\"cp_server_name\":\"S3\",\"product_id\":\"p1\",\"product_name\":\"Gems\","
            + "\"product_desc\":\"60 gems\",\"cp_order_id\":\"A1\",\"vip_lv\":\"2\",\"ext\":\"x\"}";
    private MainActivity activity;
    private MainActivity.JSHook page;

    @Before
    public void startPage() {
        activity = startGame();
        // The cast requires that the object registered under bz_android is a MainActivity.JSHook.
        page = (MainActivity.JSHook) shadowOf(webView(activity)).getJavascriptInterface("bz_android");
    }

    private String lastScript() {
        // Null when nothing has been evaluated, which failedLoginsReachNoPage relies on.
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    private String lastUrl() {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** The text handed to a page function in the last script, e.g. bzSdk.jsLogin("..."). */
    private String lastArgument(String function) throws Exception {
        // For bzSdk.jsBindPhone("text"), the part between "bzSdk.jsBindPhone(" and the final ")"
        // is wrapped as ["text"] and parsed as a JSON array, so escapes are undone; this works
        // only for a single JSON-compatible literal argument.
        String script = lastScript();
        assertTrue(script, script.startsWith(function + "("));
        return new JSONArray("[" + script.substring(function.length() + 1, script.length() - 1) + "]").getString(0);
    }

    @Test
    public void showLoginHandsTheAccountToThePage() throws Exception {
        page.showLogin();

        JSONObject login = new JSONObject(lastArgument("bzSdk.jsLogin"));
        // The stub makes uids 10000001, 10000002 and so on, so the uid is all digits, and the
        // page's uname must equal it.
        assertTrue(login.getString("uid").matches("\\d+"));
        assertEquals(login.getString("uid"), login.getString("uname"));
        assertFalse(login.getString("access_token").isEmpty());
        // With no stored qd, the login JSON carries no dh field.
        assertFalse(login.has("dh"));
    }

    @Test
    public void loginWithStoredQdSendsTheDhForm() throws Exception {
        // With qd and dh stored in the bz_sdk preferences, the stored dh goes into the login JSON.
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

        // Three failing codes bring only two BzSDK lines after the init line, so one of these
        // codes reports nothing.
        assertNull(lastScript());
        assertEquals(List.of("onResult 1 init success", "onResult 5 login cancel", "onResult 5 login fail"), sdkResults());
    }

    @Test
    public void logoutReloadsThePage() {
        page.logout();

        // Index 0 is the "onResult 1 init success" line from startGame.
        assertEquals("onResult 8 logout success", sdkResults().get(1));
        // Exactly one reload is expected.
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());
    }

    @Test
    public void bindPhoneTellsThePageItIsNotSupported() throws Exception {
        page.bindPhone();

        assertEquals("this channel does not support phone binding", lastArgument("bzSdk.jsBindPhone"));
    }

    @Test
    public void openUrlStartsAView() {
        // The address is passed on unchanged, query included.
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

    @Test
    public void orderReachesXiaomiAndUnpaidIsReported() {
        // The stub answers PAY_CANCELLED (-18004) unless a test set another code.
        page.doGenOrder(ORDER);

        MiBuyInfo buyInfo = MiCommplatform.getInstance().getLastBuyInfo();
        assertEquals("A1", buyInfo.getCpOrderId());
        assertEquals(6, buyInfo.getAmount());
        Bundle extra = buyInfo.getExtraInfo();
        assertEquals("r1 Ann 12 2 S3", extra.getString("roleId") + " " + extra.getString("roleName") + " "
                + extra.getString("lv") + " " + extra.getString("vip") + " " + extra.getString("serverName"));
        // The result reaches the page as a loaded javascript: URL, not through evaluateJavascript;
        // '11' is the unpaid answer.
        assertEquals("javascript:bzSdk.jsPay('11')", lastUrl());
    }

    @Test
    public void paidAnswerReportsTenAndPendingAnswerNothing() {
        MiCommplatform.getInstance().setNextPayCode(0);
        page.doGenOrder(ORDER);
        // Pay code 0 gives '10'.
        assertEquals("javascript:bzSdk.jsPay('10')", lastUrl());

        int results = sdkResults().size();
        MiCommplatform.getInstance().setNextPayCode(-18006);
        page.doGenOrder(ORDER);
        // After -18006 there is no new BzSDK line and no new URL, so the last URL is still the
        // '10' from the first order.
        assertEquals(results, sdkResults().size());
        assertEquals("javascript:bzSdk.jsPay('10')", lastUrl());
    }

    @Test
    public void roleReportReachesXiaomi() {
        // Only level, role_id, role_name, cp_server_id and cp_server_name are checked on the
        // stub's RoleData; level is given as the text "12".
        page.doReportLog("{\"rtype\":\"levelUp\",\"cp_server_id\":\"3\",\"cp_server_name\":\"S3\",\"role_id\":\"r1\","
                + "\"role_name\":\"Ann\",\"level\":\"12\",\"gold\":5,\"create_ts\":\"1700000000\",\"vip_lv\":\"2\","
                + "\"gender\":1,\"power\":\"900\",\"part_id\":\"g1\",\"part_name\":\"Guild\",\"part_leader_id\":\"r9\","
                + "\"part_leader_name\":\"Bo\",\"profession_id\":\"4\",\"profession_name\":\"Mage\"}");

        RoleData role = MiCommplatform.getInstance().getLastRoleData();
        assertEquals("12 r1 Ann 3 S3", role.getLevel() + " " + role.getRoleId() + " " + role.getRoleName() + " "
                + role.getServerId() + " " + role.getServerName());
    }

    @Test
    public void realNameCheckReportsVerified() {
        // Called directly rather than through the page; the stub's realNameVerify always calls
        // onSuccess.
        new XiaomiUser().realNameRegister();

        assertTrue(sdkResults().contains("onResult 27 reg success"));
    }
}
