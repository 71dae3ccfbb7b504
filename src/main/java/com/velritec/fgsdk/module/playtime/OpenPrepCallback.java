package com.velritec.fgsdk.module.playtime;

import android.app.Activity;

import com.velritec.fgsdk.module.http.HttpRequest;

import org.json.JSONObject;

/**
 * The openprep reply: before opening time (errno 1001 with a positive time) the countdown dialog
 * shows on the UI thread and the callback waits for its end; otherwise the callback goes on at
 * once with the reply.
 */
class OpenPrepCallback implements HttpRequest.ResponseCallback {
    final EntryCallback callback;
    final Activity activity;

    OpenPrepCallback(EntryCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onCallback(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data != null && response.optInt("errno") == 1001 && data.optLong("time") > 0) {
            activity.runOnUiThread(() -> PlaytimeNotifier.showPlaytimeDialog(activity, data));
        } else {
            callback.entrySuccess(response);
        }
    }
}
