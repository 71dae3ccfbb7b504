package com.velritec.fgsdk.ui.dialog;

import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;

/**
 * Closes the guest login's loading message and hands the result to the confirm dialog's listener.
 */
class GuestLoginCallback implements UserListener {
    final GuestLoginListener owner;

    GuestLoginCallback(GuestLoginListener owner) {
        this.owner = owner;
    }

    @Override
    public void afterAuth(RetRecord retRecord) {
        owner.owner.messageDialog.closeDialog(owner.owner.activity);
        owner.owner.getListener().afterAuth(retRecord);
    }

    @Override
    public void beforeAuth() {
    }

    @Override
    public void doAuth() {
    }
}
