/*
 * Submit-button handler for PhoneLoginDialog. It trims the typed number and asks the dialog to
 * send a verification code only if ValidateUtils accepts it; otherwise it shows a toast asking for
 * a correctly formatted phone number.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.velritec.fgsdk.utils.ToastUtils;
import com.velritec.fgsdk.utils.ValidateUtils;

class PhoneSubmitListener implements View.OnClickListener {
    final Activity activity;
    final PhoneLoginDialog owner;

    PhoneSubmitListener(PhoneLoginDialog owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = this.owner.phoneInput.getText().toString().trim();
        if (ValidateUtils.isPhoneNumber(phone)) {
            this.owner.sendVerifyCode(this.activity, phone);
        } else {
            ToastUtils.showToast(this.activity, "请输入正确格式的手机号");
        }
    }
}
