package com.fensatia.game.sdk;

import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;

/**
 * The game's listener for every result of the SDK, called on the main thread.
 */
public interface BzInitListener {
    void onInitResult(int status);

    void onLoginResult(int status, BzToken token);

    void onRegister(int status);

    void onLogoutResult(int status);

    void onPayResult(int status);

    void onExitSDK(int status);

    void onBind(int status, String msg);

    void onRealNameResult(BzRealNameInfo info);
}
