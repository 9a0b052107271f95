package com.fensatia.gamesdk.net.callback;

/**
 * The answer of a request to the SDK server, called on the main thread.
 */
public interface BzHttpCallback<T> {
    void onSuccess(T t);

    void onFailed(String msg);
}
