/*
 * Fetches, creates and records a player's game role through signed POST requests to the configured
 * API_URL. Each request puts ids into a JSONObject and adds a sign: the MD5 of
 * SignUtils.buildSignString over those fields, followed by "&key=" and the FG_APP_KEY config
 * value. Role lookups go through requestRoleInfo, and a lambda routes its raw reply into
 * parseRoleInfo for a GameRoleInfo or into handleLoadResult for a LoadRoleListener. Role creation
 * and record uploads post to their own endpoints and reply through handler classes that receive
 * this instance and a RecordCallback.
 */
package com.velritec.fgsdk.module.gamerole;

import android.util.Log;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.http.HttpRequest;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.utils.LibSysUtils;
import com.velritec.fgsdk.utils.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRoleApi {
    /**
     * Shared by createRole and uploadRecord, which reset its url and params on each call;
     * requestRoleInfo builds its own HttpRequest instead.
     */
    private HttpRequest httpClient;

    /**
     * Receives the raw reply, or null when the user name is empty, so each public load method can
     * choose how to interpret it.
     */
    interface JsonCallback {
        void callback(JSONObject json);
    }

    public GameRoleApi() {
        httpClient = new HttpRequest();
    }

    /**
     * A null reply fails with a fixed message. Success needs errno 1001 and a data object, and
     * then GameRoleData is built from the whole reply together with the callback. Any other reply
     * passes the server's message field to failed, or an empty string if that field is absent.
     */
    private static void parseRoleInfo(GameRoleInfo callback, JSONObject json) {
        if (json == null) {
            callback.failed("加载角色信息失败，网络异常");
            return;
        }

        if (json.optInt("errno") == 1001 && json.optJSONObject("data") != null) {
            new GameRoleData(json, callback);
        } else {
            callback.failed(json.optString("message"));
        }
    }

    /**
     * Unlike parseRoleInfo, both outcomes receive the whole reply, so loadFailed gets null when
     * the user name was empty.
     */
    private static void handleLoadResult(LoadRoleListener callback, JSONObject json) {
        if (json != null && json.optInt("errno") == 1001) {
            callback.loadSuccess(json);
        } else {
            callback.loadFailed(json);
        }
    }

    private void requestRoleInfo(String userName, String serverId, JsonCallback callback) {
        // An empty user name never reaches the network; the callback runs at once, on the calling
        // thread, with null.
        if (LibSysUtils.isEmpty(userName)) {
            Log.i("GameRoleApi", "loadRoleInfo function params username is null");
            callback.callback(null);
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            params.put("uid", userName);
            // serverId is added, and so signed, only when given; loadRoleInfo always passes null
            // here.
            if (serverId != null) {
                params.put("serverId", serverId);
            }
            String sign = SignUtils.buildSignString(params);
            sign = sign + "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
            params.put("sign", SignUtils.md5(sign));
        } catch (JSONException e) {
            e.printStackTrace();
            // After a JSONException params is null and no request is sent.
            params = null;
        }

        if (params != null) {
            new HttpRequest().url(FGSDKApi.getConfig("API_URL") + "/api/appsdk/roleinfo").params(params).post(new RoleInfoHandler(this, callback));
        }
    }

    public void createRole(GameRoleData data, RecordCallback callback) {
        if (data == null) {
            return;
        }

        JSONObject params = new JSONObject();
        // Each field goes in its own try, so a failure on one still leaves the others in params.
        try {
            params.put("uid", LoginManager.getUsername());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            params.put("sdkAppid", FGSDKApi.getConfig("SDK_APP_ID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            params.put("serverId", data.getServerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            params.put("roleId", data.getRoleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // At this point params holds only uid, sdkAppid, serverId and roleId, so the sign
            // covers just these four; the display fields below are added after signing and are not
            // part of it.
            String sign = SignUtils.buildSignString(params);
            sign = sign + "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
            params.put("sign", SignUtils.md5(sign));

            params.put("serverName", data.getServerName());
            params.put("roleName", data.getRoleName());
            params.put("vip", data.getVip());
            params.put("level", data.getLevel());
            params.put("partyName", data.getPartyName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.url(FGSDKApi.getConfig("API_URL") + "/api/appsdk/createrole")
                .params(params)
                .post(new CreateRoleHandler(this, callback));
    }

    public void loadRoleInfo(String userName, GameRoleInfo callback) {
        // Looks the role up without a server id and turns the reply into GameRoleData through
        // parseRoleInfo.
        requestRoleInfo(userName, null, response -> parseRoleInfo(callback, response));
    }

    public void loadRoleInfoWithListener(String userName, String serverId, LoadRoleListener callback) {
        requestRoleInfo(userName, serverId, response -> handleLoadResult(callback, response));
    }

    public void uploadRecord(GameRoleData data, RecordCallback callback) {
        if (data == null) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("uid", LoginManager.getUsername());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            params.put("sdkAppid", FGSDKApi.getConfig("SDK_APP_ID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            params.put("serverId", data.getServerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            params.put("roleId", data.getRoleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // As in createRole, the sign covers only uid, sdkAppid, serverId and roleId; type,
            // data and ext are added after it.
            String sign = SignUtils.buildSignString(params);
            sign = sign + "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
            params.put("sign", SignUtils.md5(sign));

            params.put("serverName", data.getServerName());
            params.put("roleName", data.getRoleName());
            params.put("type", data.getType());
            params.put("data", data.getData());
            params.put("ext", data.getExt());
        } catch (JSONException e) {
            callback.onError();
        }

        httpClient.url(FGSDKApi.getConfig("API_URL") + "/api/appsdk/gamerecord")
                .params(params)
                .post(new GameRecordHandler(this, callback));
    }
}
