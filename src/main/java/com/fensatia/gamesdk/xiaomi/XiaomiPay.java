/*
 * Payment plug-in that hands each pay request to the shared XiaomiSDK object, while checkOrder
 * does nothing and isSupportMethod reports no optional methods.
 */
package com.fensatia.gamesdk.xiaomi;

import com.fensatia.game.sdk.BzPay;
import com.fensatia.game.sdk.BzPayParams;

public class XiaomiPay implements BzPay {
    @Override
    public void pay(BzPayParams bzPayParams) {
        XiaomiSDK.getInstance().pay(bzPayParams);
    }

    @Override
    public void checkOrder(BzPayParams bzPayParams) {

    }

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }
}
