/*
 * Builds an AlertDialog once, with the guest-confirm text and confirm and cancel buttons. The
 * confirm handler is set in an on-show listener because the button exists only after the dialog is
 * shown. Replacing it there stops the default close on click, and GuestLoginListener receives this
 * object instead. The package-visible messageDialog and activity fields are what
 * GuestLoginCallback uses to close the loading message before passing on the result.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.module.user.impl.UserListener;

/**
 * 游客登录确认框，确定后以游客身份登录
 */
public class ConfirmDialog extends BaseDialog {
    AlertDialog dialog;
    final FGCustomDialogUtils messageDialog;
    final Activity activity;

    public ConfirmDialog(Activity activity, UserListener listener) {
        super(activity, listener);
        this.activity = activity;
        this.messageDialog = new FGCustomDialogUtils(activity);
    }

    @Override
    protected Dialog createDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(AppResources.StringRes.guestConfirm))
                .setPositiveButton(activity.getString(AppResources.StringRes.confirm), null)
                .setNegativeButton(activity.getString(AppResources.StringRes.cancel), null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new GuestLoginListener(this)));
        return dialog;
    }
}
