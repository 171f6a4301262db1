package com.ZI.BPN.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.ZI.BPN.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the app's back end: each request is one POST of an encoded JSON body to the server
 * address of AppConfig; the reply is plain JSON.
 */
public class WebServiceClient {

    private final Context context;
    private final ResponseListener listener;
    /** Files uploaded so far for each evidence question, until reset. */
    private final Map<String, Integer> uploadCounts = new HashMap<>();

    public WebServiceClient(Context context) {
        this(context, null);
    }

    /** What a caller implements to hear of this client's evidence uploads (on the main thread). */
    public interface ResponseListener {
        void onUploadError(JSONObject error);

        void onUploadResponse(JSONObject response, int flag);

        void onPluginUploadComplete(JSONObject response, int uploadCount, String questionPK, String question,
                String pluginIndex, String pluginTotalFilesCount);
    }

    public WebServiceClient(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Uploads one evidence file (iUploadEvidence) and appends the name the server stored it under,
     * with a ':' after it, to the buffer. For a question's evidence (pluginsCount given) the
     * listener hears onPluginUploadComplete with the count of that question's files uploaded so
     * far; otherwise onUploadResponse with the flag (or, for -1, the count). A failure reaches
     * onUploadError.
     */
    public void uploadEvidence(String path, String name, StringBuffer buffer, int flag, String evidenceType,
            Object extra, String evidenceId, String evidenceQueName, String pluginsCount,
            String pluginEvidencesCount) {
        JSONObject reply = null;
        try {
            File file = new File(path);
            byte[] content = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                for (int read = 0; read < content.length; ) {
                    read += in.read(content, read, content.length - read);
                }
            }
            JSONObject request = new JSONObject();
            request.put("P_WS_NAME", "iUploadEvidence");
            request.put("P_ACCESS_KEY", SessionPrefs.getAccessKey(context));
            request.put("P_EVIDENCE_TYPE", evidenceType);
            request.put("P_EVIDENCE_ID", evidenceId);
            request.put("P_FILE_NAME", name == null || name.isEmpty() ? file.getName() : name);
            request.put("P_FILE", Base64.encodeToString(content, Base64.NO_WRAP));
            reply = callWebService(SessionPrefs.encodeRequest(context, request.toString()));
        } catch (Exception e) {
            AppLogger.log(WebServiceClient.class, "Evidence upload failed: " + e);
        }
        final JSONObject response = reply;
        if (response == null || response.optInt("P_RESULT") != 1) {
            onMainThread(() -> listener.onUploadError(response));
            return;
        }
        // Counted and handed on under one lock, so that the listener hears the counts in order.
        synchronized (uploadCounts) {
            buffer.append(response.optString("P_FILE_NAME")).append(":");
            Integer done = uploadCounts.get(evidenceId);
            final int count = (done == null ? 0 : done) + 1;
            uploadCounts.put(evidenceId, count);
            if (pluginsCount != null && !pluginsCount.isEmpty()) {
                onMainThread(() -> listener.onPluginUploadComplete(response, count, evidenceId, evidenceQueName,
                        pluginsCount, pluginEvidencesCount));
            } else {
                onMainThread(() -> listener.onUploadResponse(response, flag == -1 ? count : flag));
            }
        }
    }

    /** Forgets the upload counts, so that the next uploads count from 0. */
    public void reset() {
        synchronized (uploadCounts) {
            uploadCounts.clear();
        }
    }

    /** The image at the path as JPEG bytes, at most 1024 pixels on its longer side. */
    public byte[] compressImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / 1024);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    private static void onMainThread(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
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
