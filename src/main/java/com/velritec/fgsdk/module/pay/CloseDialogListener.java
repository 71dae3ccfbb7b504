package com.velritec.fgsdk.module.pay;

import android.app.Dialog;
import android.view.View;

/**
 * The pay dialog's close image: closes it and tells the pay listener the payment was cancelled.
 */
class CloseDialogListener implements View.OnClickListener {
    final Dialog dialog;

    CloseDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (PayHelper.payListener != null) {
            PayHelper.payListener.cancelled();
        }
    }
}
