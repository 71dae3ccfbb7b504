package com.velritec.fgsdk.utils;

import com.velritec.fgsdk.module.user.bean.RetRecord;

import org.json.JSONObject;

public class ResultUtils {
    /**
     * A reply without an errno is not a server result, so it gives null like a missing reply.
     */
    public static RetRecord parse(JSONObject json) {
        if (json == null || !json.has("errno")) {
            return null;
        }
        return new RetRecord(json.optInt("errno"), json.optString("message"), json.optJSONObject("data"));
    }
}
