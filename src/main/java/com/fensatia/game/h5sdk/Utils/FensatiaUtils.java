/*
 * Builds the login JSON {uid, uname, access_token}, optionally with dh, through one shared builder
 * and returns it as text. A JSONException from the builder is rethrown as IllegalStateException,
 * so callers handle no checked exception.
 */
package com.fensatia.game.h5sdk.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login the page's bzSdk.jsLogin receives, as JSON text.
 */
public class FensatiaUtils {
    public static String getThirdLoginParam(String uid, String uname, String token) {
        return loginParam(uid, uname, token).toString();
    }

    /** The same login with the promotion channel's dh added. */
    public static String getThirdLoginParamDH(String uid, String uname, String token, String dh) {
        try {
            return loginParam(uid, uname, token).put("dh", dh).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject loginParam(String uid, String uname, String token) {
        try {
            // org.json drops a key whose value is null, so a null uname yields JSON with no uname
            // field at all.
            return new JSONObject().put("uid", uid).put("uname", uname).put("access_token", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
