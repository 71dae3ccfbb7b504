/*
 * Each show builds a new non-cancelable AlertDialog and keeps only the latest, which dismiss
 * closes. Both buttons get the caller's listeners after show, so a click on either runs only that
 * listener, and closing the dialog is left to the caller through dismiss.
 */
package com.velritec.fgsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.velritec.fgsdk.AppResources;

/**
 * 权限页使用的对话框：标题、内容、一个指定文字的按钮和一个取消按钮
 */
public class PermissionDialog {
    private final Activity activity;
    private AlertDialog dialog;

    public PermissionDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String message, String buttonText,
                     View.OnClickListener confirm, View.OnClickListener cancel) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .setNegativeButton(activity.getString(AppResources.StringRes.cancel), null)
                .setCancelable(false)
                .create();
        dialog.show();
        // Set after show, so a click runs the listener instead of closing the dialog by itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(confirm);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancel);
    }

    public void dismiss() {
        // Does nothing before the first show; after a second show it closes only the newer dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
