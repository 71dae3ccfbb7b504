/*
 * Dismisses PayHelper.dialog if one is set, and does nothing otherwise.
 */
package com.velritec.fgsdk.module.pay;

class CloseDialogTask implements Runnable {
    @Override
    public void run() {
        if (PayHelper.dialog != null) {
            PayHelper.dialog.dismiss();
        }
    }
}
