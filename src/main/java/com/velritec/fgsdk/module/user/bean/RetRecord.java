/*
 * Holds one server reply as built by ResultUtils.parse; data is null when the reply has no data
 * object.
 */
package com.velritec.fgsdk.module.user.bean;

import org.json.JSONObject;

/**
 * 服务端应答：errno（1001 为成功）、message 与 data
 */
public class RetRecord {
    private final int errno;
    private final String message;
    private final JSONObject data;

    public RetRecord(int errno, String message, JSONObject data) {
        this.errno = errno;
        this.message = message;
        this.data = data;
    }

    public int getErrno() {
        return errno;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getData() {
        return data;
    }
}
