package com.fensatia.gamesdk.net.bean;

import org.json.JSONObject;

/**
 * The SDK server's answer: code 0 means done, any other code failed with msg; data is what it sent.
 */
public class BaseResponse {
    private final int code;
    private final String msg;
    private final JSONObject data;

    public BaseResponse(int code, String msg, JSONObject data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getData() {
        return data;
    }
}
