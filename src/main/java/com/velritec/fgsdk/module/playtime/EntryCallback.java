/*
 * OpenPrepCallback calls entrySuccess with the reply, which may be null.
 */
package com.velritec.fgsdk.module.playtime;

import org.json.JSONObject;

public interface EntryCallback {
    void entrySuccess(JSONObject json);
}
