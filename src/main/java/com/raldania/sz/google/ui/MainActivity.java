/*
 * Runs Google sign-in and in-app purchases inside a ChannelMainActivity. Sign-in runs from doLogin
 * through signInWithGoogle to either a saved account or a sign-in activity whose result comes back
 * through handleActivityResult, and both paths end in onGoogleSignedIn. A payment runs from
 * onPayResult, which asks the server for the product id, through queryProductDetails and
 * launchBillingFlow to a(x, List) and handlePurchase. handlePurchase caches the purchase under
 * currentOrderNo before calling billingClient.a with consumeListener, and onConsumeResult then
 * reports it through reportPurchase. A cached entry is removed only when the server answers errno
 * 1001, and doInit resends whatever remains on every start.
 */
package com.raldania.sz.google.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.aa;
import com.android.billingclient.api.ac;
import com.android.billingclient.api.ae;
import com.android.billingclient.api.af;
import com.android.billingclient.api.ag;
import com.android.billingclient.api.ah;
import com.android.billingclient.api.v;
import com.android.billingclient.api.x;
import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.http.HttpRequest;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.ui.ChannelMainActivity;
import com.velritec.fgsdk.utils.LibSysUtils;
import com.velritec.fgsdk.utils.SignUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.c;
import com.google.android.gms.common.api.b;
import com.raldania.sz.google.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is passed to the billing client builder in doInit, and its a(x, List)
 * override is where purchases enter handlePurchase.
 */
public class MainActivity extends ChannelMainActivity implements af {

    /**
     * Shared with BillingSetupListener so both log under the same tag.
     */
    public static final String TAG = MainActivity.class.getName();
    /**
     * Stored by doLogin and invoked in onGoogleSignedIn; it is null until doLogin has run.
     */
    private ChannelMainActivity.IChannelLogin loginCallback;
    private com.android.billingclient.api.c billingClient;
    private c signInClient;
    /**
     * Holds the first product returned by the latest query and is read by launchBillingFlow.
     */
    private ag productDetails;
    private List<String> skuList = new ArrayList<>();
    /**
     * Set per payment in onPayResult; it is both the key handlePurchase caches under and the key
     * onConsumeResult reads back, so only one order is tracked at a time.
     */
    private String currentOrderNo;

    /**
     * The single cache entry that holds all pending purchases as one JSON object mapping order
     * number to purchase record.
     */
    private final String purchaseCacheKey = "google_purchase_";
    private final String separator = "#";

    /**
     * Filled from the server's product_id in onProductInfoResponse and cleared after a successful
     * delivery.
     */
    private String productId = "";

    /**
     * True while startup redelivery runs, so onCallbackResponse logs instead of showing dialogs;
     * onConsumeResult sets it back to false.
     */
    private boolean delivering = false;

    /**
     * A single listener instance is reused for every consume call and forwards to onConsumeResult.
     */
    private ac consumeListener = (x billingResult, String purchaseToken) -> onConsumeResult(billingResult, purchaseToken);

    @Override
    protected int getLogoResId() {
        return R.drawable.splash;
    }

    @Override
    protected void onWebViewReady() {

    }

    @Override
    protected void onBackKeyPressed() {
        showExitDialog();
    }

    @Override
    protected void onResumeHook() {

    }

    @Override
    protected void onPauseHook() {

    }

    @Override
    protected void onStopHook() {

    }

    @Override
    protected void onDestroyHook() {

    }

    @Override
    protected void onStartHook() {

    }

    @Override
    protected void onRestartHook() {

    }

    @Override
    protected void onSetupComplete() {

    }

    @Override
    protected boolean handleKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    protected void onBackPressedHook() {

    }

    @Override
    protected boolean handleKeyUp(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    protected void handleNewIntent(Intent intent) {

    }

    @Override
    protected void handleCreate(Bundle bundle) {

    }

    @Override
    protected void onLoginResult(LoginBean loginBean, JSONObject jsonObject) {

    }

    @Override
    protected void doLogin(LoginBean loginBean, ChannelMainActivity.IChannelLogin iChannelLogin) {
        this.loginCallback = iChannelLogin;
        Log.i(TAG, "开始执行google登录");
        signInWithGoogle();
    }

    @Override
    protected void doInit(ChannelMainActivity.IChannelInit iChannelInit) {
        Log.i(TAG, "初始化googleSDK");
        // The server client id is passed into the sign-in options, so it must be set in string
        // resources before doInit runs.
        String clientId = getString(R.string.server_client_id);//认证ID
        GoogleSignInOptions gso = new GoogleSignInOptions.a(GoogleSignInOptions.f)
                .a(clientId)
                .c();
        this.signInClient = com.google.android.gms.auth.api.signin.a.a(this, gso);

        /**
         * 初始化谷歌支付
         */
        this.billingClient = com.android.billingclient.api.c
                .a(this)
                .a()
                .a(this)
                .b();


        // Passing false means the startup connection only records billingSupported and never
        // queries products or shows the error dialog.
        startBillingConnection(false);


        // Init reports success without waiting for the billing connection, whose result arrives
        // later through BillingSetupListener.
        iChannelInit.success(null);

        // Redelivery posts straight to the server and does not depend on the billing connection
        // having finished.
        try {
            redeliverCachedPurchases();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Package-private because BillingSetupListener writes it. It stays false until a connection
     * result arrives.
     */
    boolean billingSupported;

    /**
     * A null return, whether the cache read or the JSON parse fails, is treated by
     * redeliverCachedPurchases as having nothing to resend.
     */
    private JSONObject getCachedPurchasesJson() {
        try {
            return new JSONObject(FGSDKApi.getCache(purchaseCacheKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void deliverCachedPurchase(String purchaseJson) {
        if (!LibSysUtils.isEmpty(purchaseJson)) {
            try {
                JSONObject jsonObject = new JSONObject(purchaseJson);
                try {
                    // Rebuilds the purchase object from the stored purchase string and signature
                    // saved by handlePurchase.
                    ae purchase = new ae(jsonObject.optString("purchase"), jsonObject.optString("signature"));
                    // The order number comes from the stored record rather than currentOrderNo, so
                    // each resent purchase is tied to its own order. The int values f() and d()
                    // are turned into strings by concatenation.
                    reportPurchase(jsonObject.optString("myOrderNo"), purchase.g(), purchase.a(), purchase.i(), purchase.b(), "" + purchase.f(), "" + purchase.d(), purchase.e(), purchase.j(), purchase.c());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 重新通知服务端发货本地缓存中的订单
    private void redeliverCachedPurchases() {
        // The flag is set before the loop and stays true afterwards, so server replies to these
        // resends only log.
        delivering = true;
        JSONObject jsonObject = getCachedPurchasesJson();
        if (jsonObject != null && jsonObject.length() > 0) {
            try {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    // Each key is an order number, and each value is the JSON string written by
                    // cachePurchase.
                    String purchase = jsonObject.getString(iterator.next());
                    deliverCachedPurchase(purchase);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void signInWithGoogle() {
        // An account already returned by the sign-in API skips the sign-in screen entirely.
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a.a(this);
        if (account != null) {
            onGoogleSignedIn(account);
        } else {
            Intent intent = signInClient.a();
            // 1001 must match the request code checked in handleActivityResult.
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            Log.i(TAG, "google登录回调");
            com.google.android.gms.c.c<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a.a(data);
            try {
                // A failure thrown as b is caught and shown as the login error text, followed by
                // the exception message and e.a() after the code label.
                GoogleSignInAccount account = task.a(b.class);
                onGoogleSignedIn(account);
            } catch (b e) {
                e.printStackTrace();
                showMessage(getString(R.string.login_error) + e.getMessage() + "," + getString(R.string.code) + ":" + e.a(), true);
            }

        }
    }


    private static void dismissDialog(View view) {
        FGSDKApi.dialogDismiss();
    }

    final void showBillingErrorDialog() {
        // The first button retries through onBillingRetryClick, and the second only dismisses the
        // dialog.
        FGSDKApi.showTwoButtonDialog(getString(R.string.google_pay_link_error), getString(R.string.retry), getString(R.string.close), (v) -> {
            onBillingRetryClick(v);
        }, (v) -> {
            dismissDialog(v);
        });
    }

    /**
     * Reconnecting with notifyOnResult true means success goes straight on to the product query,
     * while another failure shows this dialog again.
     */
    private void onBillingRetryClick(View view) {
        FGSDKApi.dialogDismiss();
        startBillingConnection(true);
    }


    private void onGoogleSignedIn(GoogleSignInAccount account) {
        LoginBean loginBean = new LoginBean();
        // The openid comes from account.a() and the nickname from account.e().
        loginBean.setOpenid(account.a());
        loginBean.setNickname(account.e());
        // loginCallback is set by doLogin, which starts every path that reaches here.
        this.loginCallback.success(null, loginBean);
        Log.i(TAG, "google 登陆成功");
    }

    private void startBillingConnection(boolean notifyOnResult) {
        // A new listener is created for each attempt so that it carries that call's notify flag.
        billingClient.a(new BillingSetupListener(this, notifyOnResult));
    }

    /**
     * 查询商品信息
     */
    final void queryProductDetails() {
        // The list is cleared first so the query covers only the product id the server last
        // returned.
        skuList.clear();
        skuList.add(productId);
        ah.a queryProduct = ah.c();
        queryProduct.a(skuList).a("inapp");
        // The response is handled in onProductDetailsResponse.
        billingClient.a(queryProduct.a(), (x billingResult, List list) -> {
            onProductDetailsResponse(billingResult, list);
        });
    }

    private void onProductDetailsResponse(x result, List list) {
        // A failed or null result only triggers a reconnect when a() is -1. A successful but empty
        // list does nothing, so no purchase screen opens.
        if (result.a() != 0 || list == null) {
            if (result.a() == -1) {
                startBillingConnection(true);
            }
        } else if (list.size() > 0) {
            this.productDetails = (ag) list.get(0);
            // Only the first returned product is used, which matches the single id placed in
            // skuList.
            launchBillingFlow();
        }
    }

    public void launchBillingFlow() {
        String response = "";
        // When billing is unsupported, the toast is shown and a reconnect with notifyOnResult true
        // starts; if that reconnect succeeds, it queries the product again and comes back here.
        if (billingSupported) {
            v param = v.k().a(productDetails).a();
            x billingResult = billingClient.a(this, param);
            int responseCode = billingResult.a();
            // A result of 0 returns without a toast. Any other value is prefixed to the message,
            // so a result of 3 gives "3:Current region does not support Google payments".
            if (responseCode == 0) {
                return;
            } else {
                response = responseCode + ":Current region does not support Google payments";
            }
        } else {
            response = "Current region does not support Google payments";
            startBillingConnection(true);
        }
        Toast.makeText(this, response, Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(x result, @Nullable List list) {
        // Each purchase in a result with a() equal to 0 goes to handlePurchase. A result of 1
        // shows a cancel toast, and any other value is ignored.
        if (result.a() == 0 && list != null) {
            for (ae purchase : (List<ae>) list) {
                handlePurchase(purchase);
            }
        } else if (result.a() == 1) {
            Toast.makeText(this, "User cancel", Toast.LENGTH_LONG).show();
        }
    }

    private void handlePurchase(ae purchase) {

        // Only purchases whose f() is 1 and whose h() is false are cached and passed on.
        if (purchase.f() == 1) {
            if (!purchase.h()) {
                aa params = aa.c().a(purchase.e()).b(purchase.g()).a();
                Log.i(TAG, "ConsumeResponseListener handlePurchase : " + purchase.e());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("purchase", purchase.i());
                    jsonObject.put("signature", purchase.j());
                    jsonObject.put("myOrderNo", currentOrderNo);

                    // The record is saved before the billingClient.a call, so if the app stops
                    // before onConsumeResult, the next doInit can still resend it.
                    cachePurchase(currentOrderNo, jsonObject.toString());


                    billingClient.a(params, consumeListener);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Both cache writers are synchronized on the activity, so their read-modify-write steps on the
     * one shared entry cannot interleave.
     */
    private synchronized void cachePurchase(String orderNo, String purchaseJson) {
        try {
            JSONObject json;
            // If no entry exists yet, a fresh object is started. For example, caching order A1
            // into an empty cache stores {"A1": "<record>"}, and a later order B2 adds a second
            // key alongside it.
            if (FGSDKApi.getCache(purchaseCacheKey) != null) {
                json = new JSONObject(FGSDKApi.getCache(purchaseCacheKey));
            } else {
                json = new JSONObject();
            }
            json.put(orderNo, purchaseJson);
            FGSDKApi.setCache(purchaseCacheKey, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void removeCachedPurchase(String orderNo) {
        try {
            // Removing an order number that is not present leaves the stored object unchanged, and
            // the object is written back anyway.
            JSONObject json = new JSONObject(FGSDKApi.getCache(purchaseCacheKey));
            json.remove(orderNo);
            FGSDKApi.setCache(purchaseCacheKey, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCachedPurchase(String orderNo) {
        try {
            JSONObject json = new JSONObject(FGSDKApi.getCache(purchaseCacheKey));
            // A missing order number makes get throw JSONException, which is caught, so the method
            // returns null.
            return json.get(orderNo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void reportPurchase(String myOrderNo, String developerPayload, String orderId, String originalJson, String packageName, String purchaseState, String purchaseTime, String purchaseToken, String signature, String sku) {
        // If a put throws, the request still goes out with the fields that were added before the
        // failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("developerPayload", developerPayload);
            jsonObject.put("orderId", orderId);
            jsonObject.put("orderNo", myOrderNo);
            jsonObject.put("originalJson", originalJson);
            jsonObject.put("packageName", packageName);
            jsonObject.put("purchaseState", purchaseState);
            jsonObject.put("purchaseTime", purchaseTime);
            jsonObject.put("purchaseToken", purchaseToken);
            jsonObject.put("signature", signature);
            jsonObject.put("sku", sku);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply goes to onCallbackResponse together with the same order number, so the right
        // cache entry can be cleared.
        new HttpRequest()
                .url(FGSDKApi.getConfig("API_URL") + FGSDKApi.getConfig("CALLBACK_API"))
                .params(jsonObject)
                .post((JSONObject reply) -> {
                    onCallbackResponse(myOrderNo, reply);
                });
    }

    private void onCallbackResponse(String myOrderNo, JSONObject jsonObject) {
        if (jsonObject != null) {
            Log.i(TAG, "服务端通知回调：" + jsonObject.toString());
        }
        // Only errno 1001 removes the cached entry and clears productId. Any other reply, or no
        // reply at all, leaves the entry to be resent at the next doInit.
        if (jsonObject != null && jsonObject.optInt("errno") == 1001) {
            productId = "";
            // Outside startup redelivery the user sees a dialog; during redelivery the result is
            // only logged.
            if (!delivering) {
                FGSDKApi.showSimpleButtonDialog(getString(R.string.sending), getString(R.string.close), (view) -> {
                    dismissDialog(view);
                });
            } else {
                Log.i(TAG, "正在发货中...");
            }
            removeCachedPurchase(myOrderNo);
        } else {
            if (!delivering) {
                FGSDKApi.showSimpleButtonDialog(getString(R.string.send_error), getString(R.string.close), (view) -> {
                    dismissDialog(view);
                });
            } else {
                Log.i(TAG, "发货失败，请联系GM");
            }
        }
    }


    private void onConsumeResult(x billingResult, String purchaseToken) {
        Log.i(TAG, "acknowledgePurchaseResponseListener code: " + billingResult.a());
        if (billingResult.a() == 0) {
            Log.i(TAG, "ConsumeResponseListener purchaseToken : " + purchaseToken);
            // The record is looked up by currentOrderNo rather than by the token this callback
            // receives.
            String purchaseJson = getCachedPurchase(currentOrderNo);
            Log.i(TAG, "准备通知服务端发货:" + purchaseJson + ", token:" + purchaseToken);
            // Clearing the flag here makes the server reply for this live purchase show a dialog
            // to the user.
            delivering = false;
            deliverCachedPurchase(purchaseJson);

        }
    }

    @Override
    protected void onCheckResult(String url, JSONObject jsonObject, JSONObject extension) {
    }

    private void onProductInfoResponse(JSONObject jsonObject) {
        // Only errno 1001 with a data object leads to the product query. A missing data object
        // makes getJSONObject throw, which is caught, so nothing follows.
        if (jsonObject != null && jsonObject.optInt("errno") == 1001) {
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    productId = data.optString("product_id");
                    queryProductDetails();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPayResult(PayBean payBean, JSONObject data) {
        // A null payBean does nothing, so currentOrderNo keeps its previous value.
        if (payBean != null) {
            currentOrderNo = payBean.getOrderid();


            JSONObject postData = new JSONObject();
            try {
                postData.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
                postData.put("order_no", payBean.getOrderid());
                // The sign is computed from sdkappid and order_no only, because it is added after
                // them, with "&key=" and the app key appended before hashing.
                postData.put("sign", SignUtils.md5(SignUtils.buildSignString(postData) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 调用sdk，获取商品信息
            new HttpRequest().url(FGSDKApi.getConfig("API_URL") + FGSDKApi.getConfig("PAY_API")).params(postData).post((JSONObject jsonObject) -> {
                onProductInfoResponse(jsonObject);
            });
        }
    }
}
