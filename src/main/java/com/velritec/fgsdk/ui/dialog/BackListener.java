/*
 * Click handler that dismisses its PhoneLoginDialog owner.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.view.View;

/**
 * Goes back from the phone login, closing it.
 */
class BackListener implements View.OnClickListener {
    final PhoneLoginDialog owner;
    final Activity activity;

    BackListener(PhoneLoginDialog owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
