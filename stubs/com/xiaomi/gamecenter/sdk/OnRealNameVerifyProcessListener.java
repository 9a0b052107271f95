// Stand-in for the Xiaomi game-centre SDK's listener of the same name (see MiCommplatform).
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
    void onSuccess();

    void onFailure();

    void closeProgress();
}
