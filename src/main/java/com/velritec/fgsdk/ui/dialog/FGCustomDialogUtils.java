package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.velritec.fgsdk.AppResources;

/**
 * The SDK's message dialog (loading, logging in). "RunMThread" calls may come from any thread and
 * run on the UI thread; a new message replaces the one showing.
 */
public class FGCustomDialogUtils {
    private AlertDialog dialog;

    public FGCustomDialogUtils(Activity activity) {
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void closeDialog(Activity activity) {
        activity.runOnUiThread(() -> {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        });
    }

    public void showRunMThreadLoadingMessageDialog(Activity activity, String message) {
        show(activity, message, false);
    }

    /**
     * The same message dialog, with a close button.
     */
    public void showRunMThreadMessageDialogIncludeClose(Activity activity, String message) {
        show(activity, message, true);
    }

    private void show(Activity activity, String message, boolean closable) {
        activity.runOnUiThread(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(false);
            if (closable) {
                builder.setNegativeButton(activity.getString(AppResources.StringRes.close), null);
            }
            dialog = builder.show();
        });
    }
}
