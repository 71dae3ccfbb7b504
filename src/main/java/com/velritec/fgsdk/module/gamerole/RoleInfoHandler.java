/*
 * Passes the role-info reply, including null, straight to the JsonCallback with no checks; when
 * given to HttpRequest.post, it runs on the worker thread.
 */
package com.velritec.fgsdk.module.gamerole;

import com.velritec.fgsdk.module.http.HttpRequest;

import org.json.JSONObject;

/**
 * Hands the role-info reply on to the caller's callback.
 */
class RoleInfoHandler implements HttpRequest.ResponseCallback {
    final GameRoleApi api;
    final GameRoleApi.JsonCallback callback;

    RoleInfoHandler(GameRoleApi api, GameRoleApi.JsonCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onCallback(JSONObject response) {
        callback.callback(response);
    }
}
