/*
 * User plug-in that passes login, exit, role-data submission and real-name verification straight
 * to the XiaomiSDK object. isSupportMethod checks the requested name against supportedMethods,
 * which lists exactly those four operations, so callers can tell which BzUserAdapter calls this
 * channel handles.
 */
package com.fensatia.gamesdk.xiaomi;

import android.app.Activity;
import android.util.Log;

import com.fensatia.game.sdk.BzUserAdapter;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.game.sdk.utils.Arrays;

public class XiaomiUser extends BzUserAdapter {


    private Activity mActivity;
    private String[] supportedMethods = {"login","exit","submitExtraData","realNameRegister"};


    @Override
    public void login() {
        Log.e("fensatia","小米登录");
        XiaomiSDK.getInstance().login();
    }

    @Override
    public void exit() {
        XiaomiSDK.getInstance().exit();
    }

    @Override
    public void submitExtraData(BzUserExtraData extraData) {
        XiaomiSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void realNameRegister() {
        XiaomiSDK.getInstance().realNameRegister();
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods,method);
    }
}
