package org.jaltavia.sdk.core.net;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jaltavia.sdk.model.session.SessionInfo;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the token server, on a thread of their own.
 */
public class HttpClient {

    public interface ResultCallback<T> {
        void onResult(T data);
    }

    /**
     * Asks info.tokenUrl for the user's token with the session's app, room, user and sign. The
     * callback gets the answer's JSON object, or null when there is no answer, a non-2xx status or
     * no JSON object.
     */
    public static void getTokenBySign(SessionInfo info, ResultCallback<JsonObject> callback) {
        new Thread(() -> {
            JsonObject result = null;
            try {
                String query = "app=" + encode(info.appId) + "&room=" + encode(info.roomId)
                        + "&user=" + info.userId.asInt() + "&sign=" + encode(info.sign);
                HttpURLConnection conn = (HttpURLConnection) new URL(info.tokenUrl + "?" + query).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try {
                    int code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                            JsonElement body = JsonParser.parseReader(reader);
                            result = body.isJsonObject() ? body.getAsJsonObject() : null;
                        }
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Log.e("HttpClient", "getTokenBySign failed", e);
            }
            callback.onResult(result);
        }, "getTokenBySign").start();
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
