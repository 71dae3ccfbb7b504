/*
 * BaseDialog builds this dialog on first show. Its submit button calls LoginManager's phone login
 * with the phone from setPhone and the trimmed code that was typed. Every result is passed on to
 * this dialog's listener. On errno 1001 only, dismiss is requested first, so a wrong code leaves
 * the dialog open for another try.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;

/**
 * 验证码输入框：提交后用手机号和验证码登录，结果交给监听器；登录成功时关闭
 */
public class VerifyCodeDialog extends BaseDialog {
    private String phone;

    public VerifyCodeDialog(Activity activity, UserListener listener) {
        super(activity, listener);
    }

    /**
     * Read at each submit, not when the dialog is built, so it may change after show; if it is
     * never set, null is sent.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    protected Dialog createDialog(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.verifyCode, null);
        EditText codeInput = view.findViewById(AppResources.IdRes.codeInput);
        view.findViewById(AppResources.IdRes.submitButton).setOnClickListener(v ->
                LoginManager.login(activity, phone, codeInput.getText().toString().trim(), new UserListener() {
                    @Override
                    public void afterAuth(RetRecord retRecord) {
                        if (retRecord != null && retRecord.getErrno() == 1001) {
                            dismiss();
                        }
                        getListener().afterAuth(retRecord);
                    }

                    @Override
                    public void beforeAuth() {
                    }

                    @Override
                    public void doAuth() {
                    }
                }));
        Dialog dialog = new Dialog(activity, AppResources.StyleRes.dialogTheme);
        // The back key cannot close it, so within this class only a successful login dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }
}
