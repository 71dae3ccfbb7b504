/*
 * CreateRoleHandler calls onSuccess with the reply on errno 1001, and otherwise onError.
 */
package com.velritec.fgsdk.module.gamerole;

import org.json.JSONObject;

public interface RecordCallback {
    void onSuccess(JSONObject json);

    void onError();
}
