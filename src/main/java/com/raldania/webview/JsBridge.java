package com.raldania.webview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's "android" object. Each call takes the JSON text and runs on the main thread; text
 * that is not a JSON object is handed on as null.
 */
public class JsBridge {
    private final IJsBridge bridge;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridge(IJsBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void upgradeRoleInfo(String json) {
        mainHandler.post(() -> bridge.upgradeRoleInfo(parse(json)));
    }

    @JavascriptInterface
    public void uploadUserInfo(String json) {
        mainHandler.post(() -> bridge.uploadUserInfo(parse(json)));
    }

    @JavascriptInterface
    public void pay(String json) {
        mainHandler.post(() -> bridge.pay(parse(json)));
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e("JsBridge", "not a JSON object: " + json);
            return null;
        }
    }
}
