/*
 * url and params are set builder-style; post then takes a snapshot of them and starts a daemon
 * thread that runs send and feeds its result to the callback. send does one blocking POST with a
 * JSON body and turns a non-200 status, an I/O error or a reply that is not a JSON object into
 * null, so callers need only a null check.
 */
package com.velritec.fgsdk.module.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Posts the params as JSON to the url on a worker thread and calls back on that same thread with
 * the parsed reply, or with null on any failure.
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";
    private String url;
    private JSONObject params;

    public interface ResponseCallback {
        void onCallback(JSONObject response);
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest params(JSONObject params) {
        this.params = params;
        return this;
    }

    public void post(ResponseCallback callback) {
        final String target = url;
        // The snapshot is taken before the thread starts, so changing url or params later does not
        // affect this request; with no params the body is {}.
        final String body = params == null ? "{}" : params.toString();
        Thread worker = new Thread(() -> callback.onCallback(send(target, body)), "fg-http");
        worker.setDaemon(true);
        worker.start();
    }

    private static JSONObject send(String target, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod("POST");
            // 10 s to connect and 15 s for each read; a timeout throws, and the catch turns it
            // into a null reply.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts: a 201, a 204 or any error status returns null without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, target + " answered " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, and the loop stops on any value that is not
                // above zero.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            // A reply that is valid JSON but not an object, such as an array, throws here and
            // becomes null.
            return new JSONObject(new String(reply.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "request to " + target + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null return for a non-200 status.
                connection.disconnect();
            }
        }
    }
}
