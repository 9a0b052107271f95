/*
 * BzSDK builds the class named in meta-data bz_pay and forwards pay to it.
 */
package com.fensatia.game.sdk;

/**
 * The channel's payment plug-in.
 */
public interface BzPay {
    void pay(BzPayParams payParams);

    void checkOrder(BzPayParams payParams);

    boolean isSupportMethod(String method);
}
