package com.raldania.webview;

import org.json.JSONObject;

/**
 * What the game page can ask of the client through JsBridge.
 */
public interface IJsBridge {
    void upgradeRoleInfo(JSONObject requestData);

    void uploadUserInfo(JSONObject requestData);

    void pay(JSONObject orderInfo);
}
