/*
 * Deletes the stored fg_user_info record through NativeInfoStore, then switches the account dialog
 * to its logged-out view without closing it.
 */
package com.velritec.fgsdk.module.floating;

import android.view.View;

import com.velritec.fgsdk.utils.NativeInfoStore;

/**
 * 注销账号：删除保存的用户记录，显示未登录状态
 */
class LogoutClickListener implements View.OnClickListener {
    final AccountDialog dialog;

    LogoutClickListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new NativeInfoStore(dialog.getContext()).remove("fg_user_info");
        dialog.showLoggedOutState();
    }
}
