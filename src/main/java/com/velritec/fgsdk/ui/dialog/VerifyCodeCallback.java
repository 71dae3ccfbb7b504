/*
 * Handles the reply to the login-code request. On success it gives a new VerifyCodeDialog the
 * phone number and the login dialog's listener, closes the phone dialog and shows the new one. Any
 * other outcome shows a toast saying the code could not be sent.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;

import com.velritec.fgsdk.module.http.HttpRequest;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.utils.ResultUtils;
import com.velritec.fgsdk.utils.ToastUtils;

import org.json.JSONObject;

class VerifyCodeCallback implements HttpRequest.ResponseCallback {
        final String phone;
        final Activity activity;
        final PhoneLoginDialog owner;

    VerifyCodeCallback(PhoneLoginDialog owner, Activity activity, String phone) {
        this.owner = owner;
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onCallback(JSONObject response) {
        RetRecord record;
        // Success needs a non-null response that parses to a record with errno 1001; a null
        // response, a failed parse or any other errno goes to the toast.
        if (response != null && (record = ResultUtils.parse(response)) != null && record.getErrno() == 1001) {
                VerifyCodeDialog verifyCodeDialog = new VerifyCodeDialog(this.activity, this.owner.getListener());
                verifyCodeDialog.setPhone(this.phone);
            this.owner.dialog.dismiss();
            verifyCodeDialog.show();
        } else {
            ToastUtils.showToast(this.activity, "验证码发送失败，请稍后再试");
        }
    }
}
