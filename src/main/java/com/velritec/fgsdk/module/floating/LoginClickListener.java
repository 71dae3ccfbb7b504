/*
 * Closes the account dialog and opens a phone-login dialog on that dialog's owner activity.
 */
package com.velritec.fgsdk.module.floating;

import android.view.View;

import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.dialog.PhoneLoginDialog;

/**
 * 登陆：关闭账号框，打开手机号登录框；登录结果由 LoginManager 保存
 */
class LoginClickListener implements View.OnClickListener {
    final AccountDialog dialog;

    LoginClickListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // getOwnerActivity still returns the activity after dismiss; FloatClickHandler sets it as
        // the owner when it creates the dialog.
        dialog.dismiss();
        // All three listener callbacks are empty, so this click reacts to nothing the login dialog
        // reports back.
        new PhoneLoginDialog(dialog.getOwnerActivity(), new UserListener() {
            @Override
            public void afterAuth(RetRecord retRecord) {
            }

            @Override
            public void beforeAuth() {
            }

            @Override
            public void doAuth() {
            }
        }).show();
    }
}
