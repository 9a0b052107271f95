// Stand-in for the Xiaomi game-centre SDK, a sign-in and billing service that can't be had here,
// with only the members the game calls. Login succeeds with an account it makes; a payment answers
// unpaid; the exit dialog answers that the player confirmed (10001); the real-name check succeeds.
// Only a test's own call (setNextLoginCode, setNextPayCode) changes the next answer, once. What
// the game hands it is kept where a test can read it.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    /** The answer to a payment the player did not make. */
    public static final int PAY_CANCELLED = -18004;
    private static MiCommplatform instance;

    private int nextLoginCode = 0;
    private int nextPayCode = PAY_CANCELLED;
    private int accounts;
    private int permissionRequests;
    private int userAgreements;
    private int mainActivityDestroys;
    private MiBuyInfo lastBuyInfo;
    private RoleData lastRoleData;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void requestPermission(Activity activity) {
        permissionRequests++;
    }

    public void onUserAgreed(Activity activity) {
        userAgreements++;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = nextLoginCode;
        nextLoginCode = 0;
        MiAccountInfo account = null;
        if (code == 0) {
            accounts++;
            account = new MiAccountInfo(String.valueOf(10000000 + accounts), UUID.randomUUID().toString());
        }
        listener.finishLoginProcess(code, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        int code = nextPayCode;
        nextPayCode = PAY_CANCELLED;
        listener.finishPayProcess(code);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
        lastRoleData = roleData;
    }

    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        listener.onSuccess();
    }

    public void onMainActivityDestory() {
        mainActivityDestroys++;
    }

    public void setNextLoginCode(int code) {
        nextLoginCode = code;
    }

    public void setNextPayCode(int code) {
        nextPayCode = code;
    }

    public int getPermissionRequests() {
        return permissionRequests;
    }

    public int getUserAgreements() {
        return userAgreements;
    }

    public int getMainActivityDestroys() {
        return mainActivityDestroys;
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public RoleData getLastRoleData() {
        return lastRoleData;
    }
}
