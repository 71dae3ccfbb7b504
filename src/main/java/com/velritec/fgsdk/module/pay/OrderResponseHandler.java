package com.velritec.fgsdk.module.pay;

import com.velritec.fgsdk.module.http.HttpRequest;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.impl.PayListener;

import org.json.JSONObject;

/**
 * The getorder reply of queryOrder: with pay, the order goes to the pay dialog (no order: the
 * failure toast); without, the listener hears whether the order is paid.
 */
class OrderResponseHandler implements HttpRequest.ResponseCallback {
    final boolean pay;
    final PayListener listener;

    OrderResponseHandler(boolean pay, PayListener listener) {
        this.pay = pay;
        this.listener = listener;
    }

    @Override
    public void onCallback(JSONObject response) {
        JSONObject order = response != null && response.optInt("errno") == 1001 ? response.optJSONObject("data") : null;
        if (pay) {
            PayHelper.startPay(OrderApi.activity, order == null ? null : new PayBean(order.optString("order_no"), order), listener);
        } else if (order != null && order.optInt("pay_status") == 1) {
            listener.paid(order.optString("order_no"));
        } else {
            listener.unpaid(order == null ? null : order.optString("order_no"));
        }
    }
}
