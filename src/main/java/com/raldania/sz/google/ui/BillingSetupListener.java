/*
 * Receives the billing connection outcome for MainActivity, records it in billingSupported and,
 * only when notifyOnResult is set, continues to the product query on success or shows the retry
 * dialog on failure.
 */
package com.raldania.sz.google.ui;

import android.util.Log;

import com.android.billingclient.api.u;
import com.android.billingclient.api.x;

/**
 * BillingClient连接结果监听器
 */
class BillingSetupListener implements u {

    final MainActivity mainActivity;
    final boolean notifyOnResult;

    BillingSetupListener(MainActivity mainActivity, boolean notifyOnResult) {
        this.mainActivity = mainActivity;
        this.notifyOnResult = notifyOnResult;
    }

    /**
     * The argument-less callback counts as a failure, so a later launchBillingFlow call reconnects
     * instead of buying.
     */
    @Override
    public void a() {
        mainActivity.billingSupported = false;
        if (notifyOnResult) {
            mainActivity.showBillingErrorDialog();
        }
    }

    @Override
    public void a(x result) {
        // Only a result whose a() is 0 counts as connected, and the success log is written even
        // when notifyOnResult is false.
        if (result.a() == 0) {
            mainActivity.billingSupported = true;
            if (notifyOnResult) {
                mainActivity.queryProductDetails();
            }
            Log.e(MainActivity.TAG, "谷歌支付链接成功");
        } else {
            mainActivity.billingSupported = false;
            if (notifyOnResult) {
                mainActivity.showBillingErrorDialog();
            }
        }
    }
}
