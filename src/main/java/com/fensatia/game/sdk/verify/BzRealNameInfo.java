/*
 * Holds the real-name flag that BzSDK passes to onRealNameResult.
 */
package com.fensatia.game.sdk.verify;

public class BzRealNameInfo {
    private boolean realName;

    public void setRealName(boolean realName) {
        this.realName = realName;
    }
}
