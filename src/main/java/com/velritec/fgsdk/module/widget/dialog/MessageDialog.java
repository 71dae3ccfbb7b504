/*
 * The message and duration are set by chaining, then create builds the AlertDialog, which the
 * caller shows.
 */
package com.velritec.fgsdk.module.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * 消息提示框：显示文字，经过 duration 毫秒后自动关闭
 */
public class MessageDialog {
    private final Activity activity;
    private String message;
    private int duration;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public MessageDialog message(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog duration(int duration) {
        this.duration = duration;
        return this;
    }

    public Dialog create() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).create();
        // The delay starts at show, not at create, and each show posts its own dismiss; with
        // duration left at 0, the dialog closes on the next main-loop turn.
        dialog.setOnShowListener(d -> new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, duration));
        return dialog;
    }
}
