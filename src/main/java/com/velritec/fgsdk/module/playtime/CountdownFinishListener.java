/*
 * When the CountdownView reaches zero, hands the dialog and JSON given at construction to
 * PlaytimeNotifier.closeDialog.
 */
package com.velritec.fgsdk.module.playtime;

import android.app.Dialog;

import com.velritec.fgsdk.ui.myview.cv.CountdownView;

import org.json.JSONObject;

class CountdownFinishListener implements CountdownView.OnCountdownEndListener {
    final Dialog dialog;
    final JSONObject json;

    CountdownFinishListener(Dialog dialog, JSONObject json) {
        this.dialog = dialog;
        this.json = json;
    }

    @Override
    public void onEnd(CountdownView view) {
        PlaytimeNotifier.closeDialog(dialog, json);
    }
}
