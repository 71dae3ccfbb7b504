/*
 * Static entry point for the SDK: onCreate stores the activity and loads its SdkConfig, and every
 * other call reads those two fields, so onCreate must run first. Config lookups, the key-value
 * cache, request signing and the one shared AlertDialog all rely on that state. doCheck and
 * getOrder build a signed JSON body and post it through HttpRequest, whose callbacks arrive on a
 * worker thread. login, role loading and the open-service check hand their work to their own
 * modules.
 */
package com.velritec.fgsdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.velritec.bean.DialogBean;
import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.config.SdkConfig;
import com.velritec.fgsdk.module.gamerole.GameRoleApi;
import com.velritec.fgsdk.module.gamerole.LoadRoleListener;
import com.velritec.fgsdk.module.http.HttpRequest;
import com.velritec.fgsdk.module.login.eLogin;
import com.velritec.fgsdk.module.playtime.EntryCallback;
import com.velritec.fgsdk.module.playtime.PlaytimeNotifier;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.utils.NativeInfoStore;
import com.velritec.fgsdk.utils.SignUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK对外接口：配置、缓存、对话框、登录、角色、订单与开服检查
 */
public class FGSDKApi {
    /**
     * Set only by onCreate; showDialog and dialogDismiss call methods on it directly, so both need
     * onCreate to have run.
     */
    private static Activity activity;
    private static SdkConfig config;
    /**
     * The dialog now showing, or null; it is written and cleared only on the UI thread, inside
     * showDialog and closeDialog.
     */
    private static AlertDialog dialog;

    public interface JsonResultHandler {
        void success(JSONObject jsonObject);

        void failed(String message);
    }

    /**
     * A second call replaces both the stored activity and the config.
     */
    public static void onCreate(Activity activity) {
        FGSDKApi.activity = activity;
        config = SdkConfig.getInstance(activity);
    }

    public static String getConfig(String key) {
        return config.getProperty(key);
    }

    public static String getHostUrl() {
        return getConfig("HOST_URL");
    }

    /**
     * Each call builds a new NativeInfoStore on the stored activity; getCache and setCache share
     * data only through that store.
     */
    public static String getCache(String key) {
        return new NativeInfoStore(activity).get(key);
    }

    public static void setCache(String key, String value) {
        new NativeInfoStore(activity).put(key, value);
    }

    /**
     * The params' sign: md5 of their sorted query string plus "&key=" and the app key.
     */
    public static String sign(JSONObject params) {
        // sign covers only what params holds at this moment, so doCheck and getOrder add it after
        // every other field.
        return SignUtils.md5(SignUtils.buildSignString(params) + "&key=" + getConfig("FG_APP_KEY"));
    }

    /**
     * The arguments come in a different order from showDialog's: both texts first, then both
     * listeners.
     */
    public static void showTwoButtonDialog(String message, String confirmText, String cancelText,
                                           View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        showDialog(message, confirmText, confirmListener, cancelText, cancelListener);
    }

    public static void showTwoButtonDialog(DialogBean bean) {
        showDialog(bean.getMessage(), bean.getConfirmText(), bean.getConfirmListener(),
                bean.getCancelText(), bean.getCancelListener());
    }

    /**
     * A null cancel text makes showDialog add only the positive button.
     */
    public static void showSimpleButtonDialog(String message, String buttonText, View.OnClickListener listener) {
        showDialog(message, buttonText, listener, null, null);
    }

    /**
     * One dialog at a time: a new one replaces the one showing. The buttons only run their
     * listeners; closing is up to them (dialogDismiss). Safe to call from any thread.
     */
    private static void showDialog(String message, String confirmText, View.OnClickListener confirmListener,
                                   String cancelText, View.OnClickListener cancelListener) {
        // Captured before posting, so the dialog is built on the activity current at call time
        // even if onCreate changes the field before the UI thread runs.
        final Activity owner = activity;
        owner.runOnUiThread(() -> {
            // Dismissing the previous dialog first keeps the field pointing at one live dialog.
            closeDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(owner)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(confirmText, null);
            if (cancelText != null) {
                builder.setNegativeButton(cancelText, null);
            }
            // getButton returns the buttons only once the dialog is shown, which is why the
            // listeners are attached after show().
            dialog = builder.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(confirmListener);
            if (cancelText != null) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
            }
        });
    }

    /**
     * Posts the close to the UI thread, so button listeners and HTTP callbacks can both call it.
     */
    public static void dialogDismiss() {
        activity.runOnUiThread(FGSDKApi::closeDialog);
    }

    private static void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void login(LoginBean loginBean, UserListener listener) {
        LoginManager.login(activity, loginBean, listener);
    }

    /**
     * Loads the role of the logged-in user; success gets the server's whole reply.
     */
    public static void loadGameRole(JsonResultHandler handler) {
        // Asks for the role of LoginManager's current username, passing null as the second
        // argument.
        new GameRoleApi().loadRoleInfoWithListener(LoginManager.getUsername(), null, new LoadRoleListener() {
            @Override
            public void loadSuccess(JSONObject json) {
                handler.success(json);
            }

            @Override
            public void loadFailed(JSONObject json) {
                // With no reply the handler gets a null message; otherwise it gets the reply's
                // message field, or an empty string when that field is missing.
                handler.failed(json == null ? null : json.optString("message"));
            }
        });
    }

    /**
     * Only forwards to doCheck.
     */
    public static void checkToken(String url, JSONObject parameters, JSONObject extension,
                                  HttpRequest.ResponseCallback callback) {
        doCheck(url, parameters, extension, callback);
    }

    /**
     * Posts the parameters, the user's name and api token and the extension object, signed, and
     * hands back the reply (null when there is none).
     */
    public static void doCheck(String url, JSONObject parameters, JSONObject extension,
                               HttpRequest.ResponseCallback callback) {
        // Copies the caller's parameters into a new object, so the added fields and the sign never
        // land in the caller's JSONObject.
        JSONObject params = new JSONObject();
        try {
            for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, parameters.get(key));
            }
            params.put("sdkappid", getConfig("SDK_APP_ID"));
            params.put("username", LoginManager.getUsername());
            params.put("token", LoginManager.getApiToken());
            // On Android, put with a null value removes the key, so a null extension, username or
            // token is left out of both the body and the sign.
            params.put("extension", extension);
            // Added last, so the sign covers every field above, the extension included.
            params.put("sign", sign(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback runs on HttpRequest's worker thread, not the UI thread, and gets null for
        // any network or parse failure.
        new HttpRequest().url(url).params(params).post(callback);
    }

    /**
     * Success gets the order's fields (the reply's data).
     */
    public static void getOrder(String orderNo, JsonResultHandler handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("sdkappid", getConfig("SDK_APP_ID"));
            params.put("order_no", orderNo);
            params.put("sign", sign(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success needs both errno 1001 and an object under data: a reply of errno 1001 with data
        // {...} passes data to success; errno 1002 with message "x" passes "x" to failed; no reply
        // passes the fixed fallback text. The handler runs on the HTTP worker thread.
        new HttpRequest().url(getConfig("API_URL") + "/api/appsdk/getorder").params(params).post(reply -> {
            JSONObject order = reply == null ? null : reply.optJSONObject("data");
            if (order != null && reply.optInt("errno") == 1001) {
                handler.success(order);
            } else {
                handler.failed(reply == null ? "获取订单失败" : reply.optString("message"));
            }
        });
    }

    /**
     * Passes the stored activity, the configured SDK_APP_ID and the channel on to
     * PlaytimeNotifier.
     */
    public static void checkOpenService(eLogin channel, EntryCallback callback) {
        PlaytimeNotifier.requestOpenPrep(activity, getConfig("SDK_APP_ID"), channel, callback);
    }

    // Lifecycle forwards from the channel activity: the SDK has nothing of its own to do there.

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
