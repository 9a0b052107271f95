package com.fensatia.game.sdk;

/**
 * The channel's core plug-in, started by the SDK once the plug-ins are loaded.
 */
public interface BzCore {
    void init();

    boolean isSupportMethod(String method);
}
