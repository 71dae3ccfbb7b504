/*
 * Click handler for the guest option of a ConfirmDialog. It closes that dialog, shows a loading
 * message, and starts a guest login whose result goes to GuestLoginCallback.
 */
package com.velritec.fgsdk.ui.dialog;

import android.view.View;

import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.module.login.eLogin;
import com.velritec.fgsdk.module.user.LoginManager;

class GuestLoginListener implements View.OnClickListener {
    final ConfirmDialog owner;

    GuestLoginListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialog.dismiss();
        this.owner.messageDialog.showRunMThreadMessageDialogIncludeClose(this.owner.activity, this.owner.activity.getString(AppResources.StringRes.loadingMessage));
        LoginManager.login(eLogin.GUEST, this.owner.activity, new GuestLoginCallback(this));
    }
}
