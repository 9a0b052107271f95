/*
 * Sends form POSTs to the SDK server, on a new thread per request. post builds channel_id plus the
 * given key/value pairs, appends the path to bz_server_url, parses the JSON answer and posts
 * exactly one of onSuccess or onFailed to the main looper. init wraps the caller's callback so
 * that BzBaseInfo.gData is stored first.
 */
package com.fensatia.gamesdk.net.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fensatia.game.sdk.BzSDKTools;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Requests to the SDK server at the manifest's bz_server_url: each is a form POST made off the main
 * thread, answered with JSON {"code","msg","data"}, and its callback runs on the main thread.
 */
public class BzInitAPI {

    /** Asks for the game's init data and keeps it in BzBaseInfo.gData. */
    public static void init(Context context, final BzHttpCallback<BaseResponse> callback) {
        post(context, "init", new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // optString gives "" when the answer lacks h5_url. gData is set before the
                // caller's onSuccess runs, so that callback can read it.
                BzBaseInfo.gData = new BzBaseInfo(response.getData().optString("h5_url"));
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    public static void crashLog(Context context, String logType, String logInfo, BzHttpCallback<BaseResponse> callback) {
        // Sends the pairs log_type and log_info; a log_info of "x y" goes out as log_info=x+y.
        post(context, "crash_log", callback, "log_type", logType, "log_info", logInfo);
    }

    private static void post(final Context context, final String path, final BzHttpCallback<BaseResponse> callback,
                             final String... params) {
        // Bound to the main looper whatever the calling thread, so both callbacks always run on
        // the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse response = null;
                String error;
                try {
                    StringBuilder form = new StringBuilder("channel_id=")
                            .append(URLEncoder.encode(String.valueOf(BzSDKTools.getMetaData(context, "bz_channel_id")), "UTF-8"));
                    for (int i = 0; i < params.length; i += 2) {
                        // params alternate key and value, and only the values are URL-encoded. An
                        // odd count throws inside the try and ends in onFailed.
                        form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                    }
                    // The path is appended with no separator, so bz_server_url must end where the
                    // path starts, for instance with a slash.
                    HttpURLConnection conn = (HttpURLConnection) new URL(BzSDKTools.getMetaData(context, "bz_server_url") + path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Turning on output makes HttpURLConnection send a POST.
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    // An HTTP error status makes getInputStream throw, which the catch reports as
                    // a failure.
                    try (InputStream in = conn.getInputStream()) {
                        // The \A delimiter reads the whole body as one token; an empty body throws
                        // NoSuchElementException.
                        JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                        response = new BaseResponse(answer.getInt("code"), answer.optString("msg"), answer.optJSONObject("data"));
                    }
                    // Only code 0 counts as success; code 3 with msg "busy" gives "init refused:
                    // busy".
                    error = response.getCode() == 0 ? null : path + " refused: " + response.getMsg();
                } catch (Exception e) {
                    error = path + " failed: " + e;
                }
                final BaseResponse result = response;
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(failure);
                        }
                    }
                });
            }
        }).start();
    }
}
