/*
 * Sends guest, channel and phone logins to API_URL plus /api/appsdk/login. Each public login fills
 * in its own fields, then post adds sdkappid, channel_id, type and sign and posts the request with
 * a reply callback. The reply goes through ResultUtils.parse, and afterAuth runs for every reply,
 * with null when parse gives null.
 */
package com.velritec.fgsdk.module.user;

import android.app.Activity;
import android.content.Context;

import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.http.HttpRequest;
import com.velritec.fgsdk.module.login.eLogin;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.utils.NativeInfoStore;
import com.velritec.fgsdk.utils.ResultUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：游客、渠道账号、手机号加验证码。成功后保存用户名与 api_token，
 * 并把用户记录存到默认 NativeInfoStore 的 fg_user_info 下
 */
public class LoginManager {
    /**
     * Static and shared by every caller; it stays null until a login succeeds and is replaced by
     * each later success.
     */
    private static String username;
    private static String apiToken;

    public static String getUsername() {
        return username;
    }

    public static String getApiToken() {
        return apiToken;
    }

    /**
     * A guest login sends neither openid nor phone, so the server makes a guest account.
     */
    public static void login(eLogin type, Activity activity, UserListener listener) {
        // The enum's own number goes in type, not its declaration position, so GUEST sends 0.
        post(activity, new JSONObject(), type.getOrdinal(), listener);
    }

    public static void login(Activity activity, LoginBean loginBean, UserListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("openid", loginBean.getOpenid());
            params.put("nickname", loginBean.getNickname());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here type comes from config CHANNEL_TYPE instead of from eLogin, and the phone login
        // below does the same.
        post(activity, params, FGSDKApi.getConfig("CHANNEL_TYPE"), listener);
    }

    public static void login(Activity activity, String phone, String code, UserListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(activity, params, FGSDKApi.getConfig("CHANNEL_TYPE"), listener);
    }

    private static void post(Context context, JSONObject params, Object type, UserListener listener) {
        try {
            params.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            params.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
            params.put("type", type);
            // Put last, so FGSDKApi.sign receives params with every other field already in it.
            params.put("sign", FGSDKApi.sign(params));
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the request still goes out with
            // whatever fields were put.
            e.printStackTrace();
        }
        new HttpRequest().url(FGSDKApi.getConfig("API_URL") + "/api/appsdk/login").params(params).post(reply -> {
            RetRecord record = ResultUtils.parse(reply);
            // A 1001 reply with no data object leaves the stored user as it was but still reaches
            // the listener.
            if (record != null && record.getErrno() == 1001 && record.getData() != null) {
                keepUser(context, record.getData());
            }
            listener.afterAuth(record);
        });
    }

    private static void keepUser(Context context, JSONObject data) {
        username = data.optString("username");
        apiToken = data.optString("api_token");
        JSONObject user = new JSONObject();
        try {
            user.put("username", username);
            user.put("nickname", data.optString("nickname"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only username and nickname are written, as a JSON string; the token stays in the static
        // field.
        new NativeInfoStore(context).put("fg_user_info", user.toString());
    }
}
