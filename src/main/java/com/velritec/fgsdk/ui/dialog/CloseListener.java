/*
 * Click handler that dismisses the owning PhoneLoginDialog.
 */
package com.velritec.fgsdk.ui.dialog;

import android.view.View;

class CloseListener implements View.OnClickListener {
    final PhoneLoginDialog owner;

    CloseListener(PhoneLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
