/*
 * Wraps the Xiaomi game-center SDK (MiCommplatform) behind the Bz SDK callbacks. initSDK must run
 * first. It registers an activity callback on BzSDK, and that callback's onCreate either shows a
 * privacy agreement dialog or skips it. Only after the user agrees does it ask MiCommplatform for
 * permissions and report consent. Login, pay, exit, role data and real-name verification each call
 * MiCommplatform with BzSDK's context and turn Xiaomi's numeric result codes into BzSDK.onResult
 * codes. Agreement is stored in a private SharedPreferences file, so the dialog appears only until
 * the user accepts once.
 */
package com.fensatia.gamesdk.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fensatia.game.sdk.BzActivityCallback;
import com.fensatia.game.sdk.BzPayParams;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.gamesdk.xiaomi.view.PrivacyDialog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiSDK {
    /**
     * Created on the first getInstance call and then shared by the Core, Pay and User plug-ins.
     */
    private static XiaomiSDK instance;

    public static XiaomiSDK getInstance(){
        if(instance == null){
            instance = new XiaomiSDK();
        }
        return instance;
    }


    /**
     * Called from XiaomiCore.init. The context BzSDK returns here is captured once and used later
     * by the onCreate callback, so the agreement dialog is built on the context from init time,
     * not from onCreate time.
     */
    public void initSDK(){
        getParams();
        init(BzSDK.getInstance().getContext());
    }

    private void init(Activity activity){
        // Registers the lifecycle hooks with BzSDK. Only onCreate and onDestroy do work; every
        // other hook below has an empty body.
        BzSDK.getInstance().setActivityCallback(new BzActivityCallback() {
            @Override
            public void onCreate(Bundle bundle) {
                Log.i("XiaomiSDK","onMainActivityCreate");

                alertUserAgreement(activity);

            }

            @Override
            public void onDestroy() {
                // Forwards the host activity's destruction to MiCommplatform.
                MiCommplatform.getInstance().onMainActivityDestory();
            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onSaveInstanceState(Bundle bundle) {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {

            }
        });
    }

    /**
     * Puts the Xiaomi SDK behind user consent. requestPermission and onUserAgreed run only when
     * the stored flag is already true or when the user taps the left button, which also stores the
     * flag. The right button ends the process.
     */
    private void alertUserAgreement(Activity activity){
        SharedPreferences sp = activity.getSharedPreferences("userAgreementResult",Context.MODE_PRIVATE);
        // A missing file or key reads as false, so the first launch always reaches the dialog.
        boolean hasAgreed = sp.getBoolean("userAgreementResult",false);
        if(hasAgreed){
            MiCommplatform.getInstance().requestPermission(activity);
            MiCommplatform.getInstance().onUserAgreed(activity);
            // A user who agreed on an earlier launch goes straight to the permission request and
            // consent, with no dialog.
            return;
        }

        PrivacyDialog.Builder builder = new PrivacyDialog.Builder(activity);
        // The WebView starts loading the agreement page here, before the dialog is created or
        // shown.
        builder.setUrl("https://srvapi.example/sdk/agreement");
        builder.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiCommplatform.getInstance().requestPermission(activity);
                MiCommplatform.getInstance().onUserAgreed(activity);
                // Saving true sends every later launch down the early-return path above.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("userAgreementResult",true);
                editor.apply();
            }
        });
        builder.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the app process at once, without reporting any result to BzSDK.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // create wires the button wrappers and makes the dialog non-cancelable, so the user must
        // tap one of the two buttons.
        builder.create().show();
    }

    /**
     * Builds a MiBuyInfo from BzPayParams and starts miUniPay. The listener maps code 0 to BzSDK
     * result 10, ignores -18006, and maps every other code to 11.
     */
    public void pay(BzPayParams payParams){
        Log.i("fensatia", payParams.getOrderID());
        Log.i("fensatia", payParams.getExtension());
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(payParams.getOrderID());
        miBuyInfo.setCpUserInfo("cpUserInfo");
        // If getPrice carries a fraction, the int cast drops it toward zero, so 6.99 becomes an
        // amount of 6.
        miBuyInfo.setAmount((int) payParams.getPrice());
        Bundle bundle = new Bundle();
        bundle.putString("balance", "1000");
        bundle.putString("vip", payParams.getVip());
        // The role level becomes text by concatenation, so level 12 becomes "12".
        bundle.putString("lv", payParams.getRoleLevel()+"");
        bundle.putString("partyName", "");
        bundle.putString("roleName", payParams.getRoleName());
        bundle.putString("roleId", payParams.getRoleId());
        bundle.putString("serverName", payParams.getServerName());
        miBuyInfo.setExtraInfo(bundle); // 设置扩展信息
        MiCommplatform.getInstance().miUniPay(BzSDK.getInstance().getContext(), miBuyInfo, new OnPayProcessListener() {
            public void finishPayProcess(int code) {
                switch (code) {
                    case 0:
                        // 10 and 11 are the BzSDK result codes this adapter uses for pay success
                        // and pay failure.
                        BzSDK.getInstance().onResult(10,"pay success");
                        break;
                    case -18004:
                        BzSDK.getInstance().onResult(11, "pay fail");
                        break;
                    case -18003:
                        BzSDK.getInstance().onResult(11, "pay fail");
                        break;
                    case -18006:
                        // payment already in progress: no result
                        break;
                    default:
                        BzSDK.getInstance().onResult(11, "pay fail");
                        break;
                }
            }
        });

    }

    /**
     * Starts miLogin. On code 0 the uid and session go to BzSDK as a JSON string, followed by
     * result 4. Codes -12, -102 and any other code give result 5, and -18006 gives no result at
     * all.
     */
    public void login(){
        Log.e("fensatia","小米登录");
        MiCommplatform.getInstance().miLogin(BzSDK.getInstance().getContext(), new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                Log.i("fensatia","code :" + code);
                switch (code) {
                    case 0:
                        String userID = accountInfo.getUid();
                        String sessionID = accountInfo.getSessionId();
                        Log.i("fensatia","uid :" + userID + " -- session :" +sessionID);
                        // A uid of "u1" and a session of "s1" produce {"uid":"u1","session":"s1"}.
                        String result = encodeLoginResult(userID, sessionID);
                        // onLoginResult runs before onResult(4), so listeners have the credentials
                        // by the time the success code arrives.
                        BzSDK.getInstance().onLoginResult(result);
                        BzSDK.getInstance().onResult(4,"login success");
                        break;
                    case -12:
                        BzSDK.getInstance().onResult(5,"login cancel");
                        break;
                    // As in pay, -18006 reports nothing to BzSDK.
                    case -18006:
                        break;
                    case -102:
                        BzSDK.getInstance().onResult(5,"login fail");
                        break;
                    default:
                        BzSDK.getInstance().onResult(5,"login fail");
                        break;
                }
            }
        });

    }

    /**
     * Packs the uid and session into a JSON string. With Android's JSONObject, putting a null
     * value removes the key, so a null uid or session leaves that field out. A JSONException is
     * only printed, and whatever object was built is still returned.
     */
    private String encodeLoginResult(String uid, String userSession){
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("session", userSession);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Runs Xiaomi's exit flow. Only code 10001 kills the process; any other code leaves the app
     * running.
     */
    public void exit(){
        // 调用SDK退出接口
        MiCommplatform.getInstance().miAppExit(BzSDK.getInstance().getContext(), new OnExitListner() {
            public void onExit(int code) {
                // 10001 is the only code this method treats as a confirmed exit.
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    /**
     * Copies the role fields into Xiaomi's RoleData. serverID is converted with String.valueOf, so
     * 3 becomes "3".
     */
    public void submitExtraData(BzUserExtraData extraData){

        RoleData roleData = new RoleData();
        roleData.setLevel(extraData.getRoleLevel());
        roleData.setRoleId(extraData.getRoleID());
        roleData.setRoleName(extraData.getRoleName());
        roleData.setServerId(String.valueOf(extraData.getServerID()));
        roleData.setServerName(extraData.getServerName());
        MiCommplatform.getInstance().submitRoleData(BzSDK.getInstance().getContext(), roleData);
    }

    /**
     * Runs Xiaomi real-name verification. Success reports a BzRealNameInfo with realName set to
     * true, then result 27. Failure shows a toast and calls this method again, so verification
     * repeats until it succeeds.
     */
    public void realNameRegister(){
        MiCommplatform.getInstance().realNameVerify(BzSDK.getInstance().getContext(), new OnRealNameVerifyProcessListener() {
            @Override
            public void onSuccess() {
                Log.i("fensatia","实名认证成功");
                BzRealNameInfo info = new BzRealNameInfo();
                info.setRealName(true);
                BzSDK.getInstance().onRealNameResult(info);
                BzSDK.getInstance().onResult(27,"reg success");
            }

            @Override
            public void onFailure() {
                Log.i("fensatia","实名认证失败");
                Toast.makeText(BzSDK.getInstance().getContext(),"请您先进行实名认证",Toast.LENGTH_SHORT).show();
                // There is no retry limit; each failure opens a new verification request.
                realNameRegister();
            }

            @Override
            public void closeProgress() {

            }
        });
    }

    private void getParams(){
    }
}
