package com.fensatia.gamesdk.base;

/**
 * The init data the SDK server sent; gData is null until the init request succeeded.
 */
public class BzBaseInfo {
    public static BzBaseInfo gData;

    private final String h5_url;

    public BzBaseInfo(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getH5_url() {
        return h5_url;
    }
}
