package com.ZI.BPN.utils;

import android.content.Context;

import com.ZI.BPN.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the app's back end: each request is one POST of an encoded JSON body to the server
 * address of AppConfig; the reply is plain JSON.
 */
public class WebServiceClient {

    private final Context context;

    public WebServiceClient(Context context) {
        this.context = context;
    }

    /** What a caller implements to hear of this client's replies. */
    public interface ResponseListener {
    }

    public WebServiceClient(Context context, ResponseListener listener) {
        this(context);
    }

    /** The reply text as JSON, or null when it is none (e.g. empty after a failed call). */
    public JSONObject parseResponse(String response) {
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            AppLogger.log(WebServiceClient.class, "Not a JSON reply: " + response);
            return null;
        }
    }

    /** Posts the encoded request and returns the reply, or null when the server can't be reached. */
    public JSONObject callWebService(String body) {
        try {
            return new JSONObject(post(AppConfig.getServerUrl(context), body));
        } catch (Exception e) {
            AppLogger.log(WebServiceClient.class, "Web service call failed: " + e);
            return null;
        }
    }

    static String post(String address, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
