/*
 * The title and amount are fixed when the task is built, but the order number is read from
 * PayHelper.orderNo only when run executes.
 */
package com.velritec.fgsdk.module.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velritec.fgsdk.AppResources;

/**
 * Builds and shows the pay dialog on the UI thread; the dialog is kept in PayHelper.dialog.
 */
class ShowPayDialogTask implements Runnable {
    final Activity activity;
    final String title;
    final double money;

    ShowPayDialogTask(Activity activity, String title, double money) {
        this.activity = activity;
        this.title = title;
        this.money = money;
    }

    @Override
    public void run() {
        View view = activity.getLayoutInflater().inflate(AppResources.LayoutRes.payDialog, null);
        Dialog dialog = new Dialog(activity, AppResources.StyleRes.dialogTheme);
        dialog.setContentView(view);
        // A touch outside the window does not close it.
        dialog.setCanceledOnTouchOutside(false);
        // Stored before the views are set up and shown, so CloseDialogTask can find this dialog
        // from then on.
        PayHelper.dialog = dialog;
        PayHelper.initDialogViews(view, dialog, title, money, PayHelper.orderNo);
        dialog.show();
    }
}
