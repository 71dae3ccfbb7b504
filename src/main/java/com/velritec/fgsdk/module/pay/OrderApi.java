/*
 * Fetches and queries payment orders from the SDK server and starts the in-app payment dialog. pay
 * stores the order id and activity in static fields before handing off to PayHelper. Later
 * getOrder or queryOrder calls with an empty order number fall back to that stored id. Both
 * lookups post a signed request to the getorder endpoint: getOrder turns the reply into a PayBean
 * for an IPay callback via parseOrder, while queryOrder hands the reply to OrderResponseHandler
 * with its pay flag.
 */
package com.velritec.fgsdk.module.pay;

import android.app.Activity;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.enums.ePay;
import com.velritec.fgsdk.module.http.HttpRequest;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.impl.IPay;
import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.utils.LibSysUtils;
import com.velritec.fgsdk.utils.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {
    public static ePay defaultPayType = ePay.WECHATAPPPAY;
    /**
     * Starts as NATIVE and is switched to H5Pay by each pay call.
     */
    private static PayMode payMode = PayMode.NATIVE;

    static Activity activity;
    /**
     * Last order id passed to pay; being static, a newer pay call replaces it for every later
     * lookup.
     */
    private static String orderId;

    private interface OrderCallback {
        void callback(JSONObject json);
    }

    public enum PayMode {
        H5Pay, NATIVE, THIRD
    }

    public static void pay(Activity act, PayBean order, PayListener callback) {
        payMode = PayMode.H5Pay;
        orderId = order.getOrderid();
        activity = act;
        PayHelper.startPay(act, order, callback);
    }

    private static void dispatchCallback(OrderCallback callback, JSONObject json) {
        callback.callback(json);
    }

    /**
     * Success needs errno 1001 and a data object. Errno 1001 without data fails with one fixed
     * message, and any other reply, null included, fails with another. Missing fields in data
     * become empty strings, 0 or NaN through the opt getters.
     */
    private static void parseOrder(IPay callback, JSONObject json) {
        if (json != null && json.optInt("errno") == 1001) {
            JSONObject dataObj = json.optJSONObject("data");
            if (dataObj != null) {
                PayBean order = new PayBean();
                order.setOrderid(dataObj.optString("order_no"));
                order.setGoodsdesc(dataObj.optString("goodsdesc"));
                order.setGoodsname(dataObj.optString("goodsname"));
                order.setGoodsnum(dataObj.optInt("goodsnum"));
                order.setMoney(dataObj.optDouble("money"));
                callback.success(order);
                return;
            }
            callback.failed("获取订单信息失败");
        } else {
            callback.failed("获取订单失败");
        }
    }

    private static void requestOrder(String orderNo, ePay p, OrderCallback callback) {
        JSONObject params = new JSONObject();
        try {
            if (LibSysUtils.isEmpty(orderNo)) orderNo = orderId;
            params.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            params.put("order_no", orderNo);

            String channelType = FGSDKApi.getConfig("CHANNEL_TYPE");
            // CHANNEL_TYPE must be absent, empty or a decimal integer, since Integer.parseInt
            // throws NumberFormatException on anything else and only JSONException is caught here.
            int payType = LibSysUtils.isEmpty(channelType) ? 0 : Integer.parseInt(channelType);
            // channel types 5-7 and 9-26 are shifted; 0-4 (and an absent or empty setting), 8 and
            // 27-9999 use the given pay type
            if (payType >= 5 && payType <= 7) {
                // Example: CHANNEL_TYPE "6" sends type 7, while "10" falls to the next branch and
                // sends 12.
                params.put("type", payType + 1);
            }

            else if (payType >= 9 && payType <= 26) {
                params.put("type", payType + 2);
            }

            else if (payType >= 0 && payType < 5) {
                // p is dereferenced only on these three branches, so a null pay type is accepted
                // when the channel type is shifted or out of range.
                params.put("type", p.getOrdinal());
            } else if (payType == 8) {
                params.put("type", p.getOrdinal());
            } else if (payType > 26 && payType < 10000) {
                params.put("type", p.getOrdinal());
            }
            else
                params.put("type", payType);

            String sign = SignUtils.buildSignString(params);
            sign = sign + "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
            params.put("sign", SignUtils.md5(sign));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpRequest()
                .url(FGSDKApi.getConfig("API_URL") + "/api/appsdk/getorder")
                .params(params)
                .post(response -> dispatchCallback(callback, response));
    }

    public static void getOrder(String orderNo, ePay payType, IPay callback) {
        requestOrder(orderNo, payType, response -> parseOrder(callback, response));
    }

    /**
     * The order id fallback works as in requestOrder; pay is passed unchanged to
     * OrderResponseHandler together with the listener.
     */
    public static void queryOrder(String orderNo, ePay payType, PayListener listener, boolean pay) {
        JSONObject params = new JSONObject();
        try {
            if (LibSysUtils.isEmpty(orderNo)) orderNo = orderId;
            params.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            params.put("order_no", orderNo);
            // A null payType gives a null value, and org.json's put with a null value removes the
            // key, so no type field is sent or signed.
            String payNum = payType == null ? null : "" + payType.getOrdinal();
            params.put("type", payNum);
            String sign = SignUtils.buildSignString(params);
            sign = sign + "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
            params.put("sign", SignUtils.md5(sign));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpRequest()
                .url(FGSDKApi.getConfig("API_URL") + "/api/appsdk/getorder")
                .params(params)
                .post(new OrderResponseHandler(pay, listener));
    }
}
