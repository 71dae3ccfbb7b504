package com.velritec.fgsdk.module.gamerole;

import org.json.JSONObject;

/**
 * Gets the server's raw reply; loadFailed gets null when there was no reply.
 */
public interface LoadRoleListener {
    void loadSuccess(JSONObject json);

    void loadFailed(JSONObject json);
}
