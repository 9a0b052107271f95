package com.fensatia.game.h5sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.fensatia.game.h5sdk.activity.MainActivity;
import com.fensatia.gamesdk.xiaomi.XiaomiUser;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Payment and role reports through bz_android; the real-name check through XiaomiUser. */
public class PayTest extends AppTest {
    private static final String ORDER = "{\"pay_money\":\"6.00\",\"role_id\":\"r1\",\"role_name\":\"Ann\",\"level\":12,"
            + "\"cp_server_id\":\"3\",\"cp_server_name\":\"S3\",\"product_id\":\"p1\",\"product_name\":\"Gems\","
            + "\"product_desc\":\"60 gems\",\"cp_order_id\":\"A1\",\"vip_lv\":\"2\",\"ext\":\"x\"}";
    private MainActivity activity;
    private MainActivity.JSHook page;

    @Before
    public void startPage() {
        activity = startGame();
        page = (MainActivity.JSHook) shadowOf(webView(activity)).getJavascriptInterface("bz_android");
    }

    private String lastUrl() {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    @Test
    public void orderReachesXiaomiAndUnpaidIsReported() {
        page.doGenOrder(ORDER);

        MiBuyInfo buyInfo = MiCommplatform.getInstance().getLastBuyInfo();
        assertEquals("A1", buyInfo.getCpOrderId());
        assertEquals(6, buyInfo.getAmount());
        Bundle extra = buyInfo.getExtraInfo();
        assertEquals("r1 Ann 12 2 S3", extra.getString("roleId") + " " + extra.getString("roleName") + " "
                + extra.getString("lv") + " " + extra.getString("vip") + " " + extra.getString("serverName"));
        assertEquals("javascript:bzSdk.jsPay('11')", lastUrl());
    }

    @Test
    public void paidAnswerReportsTenAndPendingAnswerNothing() {
        MiCommplatform.getInstance().setNextPayCode(0);
        page.doGenOrder(ORDER);
        assertEquals("javascript:bzSdk.jsPay('10')", lastUrl());

        int results = ShadowLog.getLogsForTag("BzSDK").size();
        MiCommplatform.getInstance().setNextPayCode(-18006);
        page.doGenOrder(ORDER);
        assertEquals(results, ShadowLog.getLogsForTag("BzSDK").size());
        assertEquals("javascript:bzSdk.jsPay('10')", lastUrl());
    }

    @Test
    public void roleReportReachesXiaomi() {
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
        new XiaomiUser().realNameRegister();

        assertTrue(ShadowLog.getLogsForTag("BzSDK").stream().anyMatch(log -> log.msg.equals("onResult 27 reg success")));
    }
}
