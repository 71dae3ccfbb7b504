/*
 * Runnable that ToastUtils posts to the UI thread. It builds a MessageDialog with the given
 * message and duration and shows it, so ToastUtils's activity methods display this dialog rather
 * than a platform Toast.
 */
package com.velritec.fgsdk.utils;

import android.app.Activity;

import com.velritec.fgsdk.module.widget.dialog.MessageDialog;

final class ShowMessageTask implements Runnable {
    final Activity activity;
    final String message;
    final int duration;

    ShowMessageTask(Activity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        MessageDialog dialog = new MessageDialog(activity).message(message).duration(duration);
        dialog.create().show();
    }
}
