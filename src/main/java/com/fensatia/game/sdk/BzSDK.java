/*
 * Singleton that holds the game's Activity, its listener, the user and pay plug-ins and the last
 * login token; init must run first, because every later call reads this state. User requests reach
 * the user plug-in only when its isSupportMethod names them, and otherwise logout, exit and bind
 * fall back to a local result. Plug-ins answer through onLoginResult and onResult, which post each
 * result to the listener on the main thread.
 */
package com.fensatia.game.sdk;

import android.app.Activity;
import android.util.Log;

import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's core: it loads the channel plug-ins named in the manifest (bz_core, bz_user, bz_pay),
 * starts the core plug-in and turns the plug-ins' results into calls of the game's listener, on
 * the main thread.
 *
 * <p>Result codes: 1 init succeeded, 2 init failed, 4 login succeeded, 5 login failed, 8 logged
 * out, 10 paid, 11 not paid, 27 real name verified, 36 exit.
 */
public class BzSDK {
    private static final String TAG = "BzSDK";
    /** The status onBind gets when the channel can't bind a phone. */
    private static final int BIND_FAILED = 0;
    private static BzSDK instance;

    private Activity context;
    private BzInitListener listener;
    private BzActivityCallback activityCallback;
    private BzUserAdapter user;
    private BzPay pay;
    private BzToken token;

    public static BzSDK getInstance() {
        if (instance == null) {
            instance = new BzSDK();
        }
        return instance;
    }

    public void init(Activity activity, BzInitListener initListener) {
        context = activity;
        listener = initListener;
        // Cleared before any plug-in is built, so nothing from an earlier init survives, while a
        // callback that a plug-in registers in its constructor or in core init is kept.
        activityCallback = null;
        token = null;
        // user and pay are built before core init runs, so calls it makes back into login or pay
        // find them. A class of the wrong type fails this cast with a ClassCastException, outside
        // newPlugin's catch.
        user = (BzUserAdapter) newPlugin("bz_user");
        pay = (BzPay) newPlugin("bz_pay");
        ((BzCore) newPlugin("bz_core")).init();
    }

    private Object newPlugin(String key) {
        String className = BzSDKTools.getMetaData(context, key);
        try {
            // The class needs an accessible no-arg constructor. An absent key gives a null name,
            // which Class.forName rejects, so every failure here ends in IllegalStateException and
            // stops init.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot load plug-in " + key + " = " + className, e);
        }
    }

    public Activity getContext() {
        return context;
    }

    public void setActivityCallback(BzActivityCallback callback) {
        activityCallback = callback;
    }

    public BzActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public void onResult(final int code, String msg) {
        Log.d(TAG, "onResult " + code + " " + msg);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 1:
                    case 2:
                        listener.onInitResult(code);
                        break;
                    case 4:
                    case 5:
                        // token is read when the runnable runs, so onLoginResult must come before
                        // onResult(4). Code 5, or a login JSON that failed to parse, hands the
                        // listener null.
                        listener.onLoginResult(code, code == 4 ? token : null);
                        break;
                    case 8:
                        listener.onLogoutResult(code);
                        break;
                    case 10:
                    case 11:
                        listener.onPayResult(code);
                        break;
                    case 36:
                        listener.onExitSDK(code);
                        break;
                    // Any other code, such as 27, is only logged.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Takes the channel's {"uid","session"} ahead of code 4; a "uname" is used when given, else the
     * uid stands as the user name.
     */
    public void onLoginResult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String uid = object.getString("uid");
            // For {"uid":"42","session":"s"} the token is (42, 42, s); a missing uid or session
            // throws and leaves token null.
            token = new BzToken(uid, object.optString("uname", uid), object.getString("session"));
        } catch (JSONException e) {
            Log.e(TAG, "bad login result " + json, e);
            token = null;
        }
    }

    public void onRealNameResult(final BzRealNameInfo info) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onRealNameResult(info);
            }
        });
    }

    public void login() {
        if (user.isSupportMethod("login")) {
            // Without support, login does nothing and the listener gets no result.
            user.login();
        }
    }

    public void logout() {
        if (user.isSupportMethod("logout")) {
            user.logout();
        } else {
            // Local fallback that forgets the token and reports 8 itself.
            token = null;
            onResult(8, "logout success");
        }
    }

    public void exit() {
        if (user.isSupportMethod("exit")) {
            user.exit();
        } else {
            onResult(36, "exit");
        }
    }

    public void bind() {
        if (user.isSupportMethod("bind")) {
            user.bind();
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the main thread, like onResult's callbacks.
                    listener.onBind(BIND_FAILED, "this channel does not support phone binding");
                }
            });
        }
    }

    public void submitExtraData(BzUserExtraData extraData) {
        if (user.isSupportMethod("submitExtraData")) {
            user.submitExtraData(extraData);
        }
    }

    public void pay(BzPayParams payParams) {
        // Unlike the user calls, pay goes to the plug-in without an isSupportMethod check.
        pay.pay(payParams);
    }
}
