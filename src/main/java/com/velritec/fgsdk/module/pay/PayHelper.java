/*
 * Shows the payment dialog and tracks which pay channel the user picked, keeping all state in
 * static fields shared across calls. startPay stores the activity and listener, and showPayDialog
 * posts ShowPayDialogTask to the UI thread. initDialogViews wires the dialog's views and
 * listeners, and selectPayType rebuilds payUrl from the stored order number whenever the radio
 * selection changes. dismissDialog posts CloseDialogTask the same way.
 */
package com.velritec.fgsdk.module.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.module.enums.ePay;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.utils.ToastUtils;

public class PayHelper {
    static PayListener payListener;
    /* 选择默认支付方式 */
    public static ePay payType = ePay.H5PAY;
    private static Activity activity;
    private static TextView titleView;
    static Dialog dialog;
    private static RadioButton alipayRadio;
    private static RadioButton h5Radio;
    static String orderNo;
    static String payUrl = "";

    /**
     * A null argument reuses the activity stored by an earlier call, so some earlier call must
     * have supplied a non-null activity.
     */
    public static void dismissDialog(Activity activity) {
        if (activity != null) {
            PayHelper.activity = activity;
        }
        PayHelper.activity.runOnUiThread(new CloseDialogTask());
    }

    public static void startPay(Activity activity, PayBean data, PayListener listener) {
        PayHelper.activity = activity;
        payListener = listener;
        if (data != null) {
            showPayDialog(PayHelper.activity, data.getGoodsname(), data.getMoney(), data.getOrderid());
        } else {
            // A null order skips the dialog and shows only a toast, though the listener is still
            // stored.
            ToastUtils.showToastOnLooper(PayHelper.activity, "创建订单失败请稍后再试", false);
        }
    }

    private static void showPayDialog(Activity activity, String title, double money, String order) {
        orderNo = order;
        activity.runOnUiThread(new ShowPayDialogTask(activity, title, money));
    }

    /**
     * Needs alipayRadio and h5Radio already set by initDialogViews, and an id matching neither
     * keeps the previous payType. Example: orderNo "A1" with the H5 radio gives
     * "...?order_no=A1&type=" followed by H5PAY's ordinal, which is also stored in payUrl.
     */
    static String selectPayType(int id) {
        if (id == alipayRadio.getId()) {
            payType = ePay.ALIPAY;
        } else if (id == h5Radio.getId()) {
            payType = ePay.H5PAY;
        }
        return payUrl = "https://pay.example/api/payno?order_no=" + orderNo + "&type=" + payType.getOrdinal();
    }

    static void initDialogViews(View v, Dialog dialog, String title, double money, String order) {
        titleView = v.findViewById(AppResources.IdRes.goodsNameText);
        titleView.setText(title);
        TextView moneyView = v.findViewById(AppResources.IdRes.moneyText);
        // money uses Java's double formatting, so 6 is shown as 6.0.
        moneyView.setText("￥" + money + "元");
        ImageView closeView = v.findViewById(AppResources.IdRes.closeImage);
        closeView.setOnClickListener(new CloseDialogListener(dialog));
        Button payButton = v.findViewById(AppResources.IdRes.payButton);
        payButton.setOnClickListener(new PayButtonListener(payButton));
        RadioGroup payTypeGroup = v.findViewById(AppResources.IdRes.payTypeGroup);
        // These must be assigned before the selectPayType call below, which compares against their
        // ids.
        alipayRadio = v.findViewById(AppResources.IdRes.alipayRadio);
        h5Radio = v.findViewById(AppResources.IdRes.h5PayRadio);

        // The layout must check a button by default: with none checked this is -1, findViewById
        // returns null and getId throws.
        int checkedId = payTypeGroup.getCheckedRadioButtonId();
        RadioButton checkedButton = v.findViewById(checkedId);
        selectPayType(checkedButton.getId());
        payTypeGroup.setOnCheckedChangeListener(new PayChannelListener());
    }

    static void release() {
    }
}
