/*
 * Plain holder for a two-button dialog's message, button labels and click listeners;
 * FGSDKApi.showTwoButtonDialog reads each field and hands it to the shared dialog builder.
 */
package com.velritec.bean;

import android.view.View;

/**
 * 双按钮对话框的内容：提示文字、两个按钮的文字和点击事件
 */
public class DialogBean {
    private String message;
    private String confirmText;
    private String cancelText;
    /**
     * Attached to the button after the dialog is shown, so a click does not close the dialog by
     * itself; the listener has to call FGSDKApi.dialogDismiss.
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
