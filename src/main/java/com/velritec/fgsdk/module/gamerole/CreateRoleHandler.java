package com.velritec.fgsdk.module.gamerole;

import com.velritec.fgsdk.module.http.HttpRequest;

import org.json.JSONObject;

/**
 * Reports the create-role (or game-record) reply: errno 1001 is success, anything else (or no reply) an error.
 */
class CreateRoleHandler implements HttpRequest.ResponseCallback {
    final GameRoleApi api;
    final RecordCallback callback;

    CreateRoleHandler(GameRoleApi api, RecordCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onCallback(JSONObject response) {
        if (response != null && response.optInt("errno") == 1001) {
            callback.onSuccess(response);
        } else {
            callback.onError();
        }
    }
}
