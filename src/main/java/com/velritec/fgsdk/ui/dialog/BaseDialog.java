package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.velritec.fgsdk.module.user.impl.UserListener;

/**
 * SDK dialogs with a login listener: the dialog is built once, on first show; show and dismiss
 * run on the UI thread.
 */
public abstract class BaseDialog {
    private final Activity activity;
    private final UserListener listener;
    private Dialog dialog;

    public BaseDialog(Activity activity, UserListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    protected abstract Dialog createDialog(Activity activity);

    public void onShow(Activity activity) {
    }

    public UserListener getListener() {
        return listener;
    }

    public void show() {
        activity.runOnUiThread(() -> {
            if (dialog == null) {
                dialog = createDialog(activity);
            }
            dialog.show();
            onShow(activity);
        });
    }

    public void dismiss() {
        activity.runOnUiThread(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }
}
