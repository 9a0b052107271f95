package com.fensatia.game.sdk;

/**
 * The channel's user plug-in. The SDK asks isSupportMethod before each call, so a plug-in
 * overrides only what it names there.
 */
public abstract class BzUserAdapter {
    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void bind() {
    }

    public void submitExtraData(BzUserExtraData extraData) {
    }

    public void realNameRegister() {
    }

    public abstract boolean isSupportMethod(String method);
}
