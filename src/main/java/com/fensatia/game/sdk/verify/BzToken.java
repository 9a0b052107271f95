package com.fensatia.game.sdk.verify;

/**
 * The login the channel reported: its user id, a user name and the session as access token.
 */
public class BzToken {
    private final String uid;
    private final String uname;
    private final String access_token;

    public BzToken(String uid, String uname, String access_token) {
        this.uid = uid;
        this.uname = uname;
        this.access_token = access_token;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getAccess_token() {
        return access_token;
    }
}
