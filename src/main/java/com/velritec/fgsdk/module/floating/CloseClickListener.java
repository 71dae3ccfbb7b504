/*
 * Click listener that only dismisses the AccountDialog it was built with.
 */
package com.velritec.fgsdk.module.floating;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AccountDialog dialog;

    CloseClickListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
