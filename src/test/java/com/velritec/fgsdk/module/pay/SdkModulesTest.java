/*
 * Calls the SDK's role, order, pay, open-time and device APIs the way a game would, against the
 * server that sdkActivity starts in setUp. Each callback the tests pass in adds one value to the
 * shared results queue, and next() takes those values in order, so most calls are followed by one
 * next() for their answer. Some tests then read back what the server received through lastRequest,
 * records or lastDeviceReport. Others change a setting with setConfig to push a call onto its
 * failure path. Dialogs opened by the SDK are read through ShadowDialog after the main looper is
 * idled.
 */
package com.velritec.fgsdk.module.pay;

import static com.raldania.sz.google.StartApp.await;
import static com.velritec.fgsdk.SdkTestSupport.sdkActivity;
import static com.velritec.fgsdk.SdkTestSupport.setConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.device.DeviceInfoReporter;
import com.velritec.fgsdk.module.enums.ePay;
import com.velritec.fgsdk.module.gamerole.GameRoleApi;
import com.velritec.fgsdk.module.gamerole.GameRoleData;
import com.velritec.fgsdk.module.gamerole.GameRoleInfo;
import com.velritec.fgsdk.module.gamerole.LoadRoleListener;
import com.velritec.fgsdk.module.gamerole.RecordCallback;
import com.velritec.fgsdk.module.http.HttpRequest;
import com.velritec.fgsdk.module.login.eLogin;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.impl.IPay;
import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.utils.NativeInfoStore;
import com.velritec.fgsdk.utils.SignUtils;
import com.velritec.stub.SdkServer;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's modules called as a game would call them: roles, orders and the pay dialog, the
 * open-time countdown and the device report.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkModulesTest {
    /**
     * Shared by every callback. A value put here is a string, an errno, a role, an order or a JSON
     * object, depending on which callback added it, and tests cast it accordingly.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private Activity activity;

    @Before
    public void setUp() {
        // Each test gets a fresh activity, with the server running and the SDK set up.
        activity = sdkActivity();
    }

    /**
     * Waits up to 10 s. A missing answer fails at once with "no answer" instead of surfacing later
     * as a null.
     */
    private Object next() throws InterruptedException {
        Object result = results.poll(10, TimeUnit.SECONDS);
        if (result == null) {
            throw new AssertionError("no answer");
        }
        return result;
    }

    /**
     * Logs in as guest, waits for errno 1001 and returns the username LoginManager then holds,
     * which tests use as the uid.
     */
    private String guestLogin() throws InterruptedException {
        LoginManager.login(eLogin.GUEST, activity, new UserListener() {
            @Override
            public void afterAuth(RetRecord retRecord) {
                // Only the errno goes on the queue, so the caller compares it with a boxed
                // Integer.
                results.add(retRecord.getErrno());
            }

            @Override
            public void beforeAuth() {
            }

            @Override
            public void doAuth() {
            }
        });
        assertEquals(1001, next());
        return LoginManager.getUsername();
    }

    /**
     * Adds "ok" or "error", so assertions can tell the two paths apart.
     */
    private final RecordCallback recordCallback = new RecordCallback() {
        @Override
        public void onSuccess(JSONObject json) {
            results.add("ok");
        }

        @Override
        public void onError() {
            results.add("error");
        }
    };

    private final GameRoleInfo roleInfo = new GameRoleInfo() {
        @Override
        public void success(GameRoleData data) {
            results.add(data);
        }

        @Override
        public void failed(String message) {
            results.add(message);
        }
    };

    /**
     * Adds the errno on success and the message on failure. A null failure JSON becomes "none",
     * which is what the network-failure case expects.
     */
    private final LoadRoleListener loadRoleListener = new LoadRoleListener() {
        @Override
        public void loadSuccess(JSONObject json) {
            results.add(json.optInt("errno"));
        }

        @Override
        public void loadFailed(JSONObject json) {
            results.add(json == null ? "none" : json.optString("message"));
        }
    };

    /**
     * Adds either the order itself or the failure message.
     */
    private final IPay payCallback = new IPay() {
        @Override
        public void success(PayBean order) {
            results.add(order);
        }

        @Override
        public void failed(String message) {
            results.add(message);
        }
    };

    /**
     * paid and unpaid add the order number after a prefix. A null number shows as "null", as it
     * does when the order is not found.
     */
    private final PayListener payListener = new PayListener() {
        @Override
        public void paid(String orderNo) {
            results.add("paid " + orderNo);
        }

        @Override
        public void unpaid(String orderNo) {
            results.add("unpaid " + orderNo);
        }

        @Override
        public void cancelled() {
            results.add("cancelled");
        }
    };

    @Test
    public void rolesAndRecordsArePostedForTheUserAndLoadedBack() throws Exception {
        String uid = guestLogin();
        GameRoleData role = new GameRoleData();
        role.setRoleId("r9");
        role.setServerId("s2");
        role.setRoleName("勇者");
        role.setLevel("10");
        // createRole and then uploadRecord with a type set. The server keeps the record under the
        // uid, which records(uid) reads back.
        new GameRoleApi().createRole(role, recordCallback);
        assertEquals("ok", next());
        role.setType("levelup");
        new GameRoleApi().uploadRecord(role, recordCallback);
        assertEquals("ok", next());
        assertEquals("levelup", SdkServer.records(uid).get(0).optString("type"));

        // loadRoleInfo hands back a GameRoleData built from the stored role.
        new GameRoleApi().loadRoleInfo(uid, roleInfo);
        GameRoleData loaded = (GameRoleData) next();
        assertEquals("勇者", loaded.getRoleName());
        assertEquals("10", loaded.getLevel());
        // The listener variant also sends the server id, which is checked in the last request.
        new GameRoleApi().loadRoleInfoWithListener(uid, "s2", loadRoleListener);
        assertEquals(1001, next());
        assertEquals("s2", SdkServer.lastRequest("/api/appsdk/roleinfo").optString("serverId"));
    }

    @Test
    public void repliesOtherThan1001AndMissingRepliesAreReportedAsFailures() throws Exception {
        guestLogin();
        // An empty role is rejected by the server, so onError runs.
        new GameRoleApi().createRole(new GameRoleData(), recordCallback);
        assertEquals("error", next());
        new GameRoleApi().loadRoleInfo("nobody", roleInfo);
        assertEquals("角色不存在", next());
        new GameRoleApi().loadRoleInfoWithListener("nobody", null, loadRoleListener);
        assertEquals("角色不存在", next());
        OrderApi.getOrder("NO-SUCH-ORDER", ePay.H5PAY, payCallback);
        assertEquals("获取订单失败", next());
        // false asks only for the order's status; a missing order comes back as unpaid with a null
        // number.
        OrderApi.queryOrder("NO-SUCH-ORDER", ePay.H5PAY, payListener, false);
        assertEquals("unpaid null", next());
        FGSDKApi.getOrder("NO-SUCH-ORDER", new FGSDKApi.JsonResultHandler() {
            @Override
            public void success(JSONObject jsonObject) {
                results.add(jsonObject);
            }

            @Override
            public void failed(String message) {
                results.add(message);
            }
        });
        assertEquals("订单不存在", next());

        // From here on, requests go to a local port where the connection fails. loadRoleInfo then
        // reports the network message, the listener variant gets a null JSON, and an empty uid
        // gives the same network message.
        setConfig("API_URL", "http://127.0.0.1:1");
        new GameRoleApi().loadRoleInfo("nobody", roleInfo);
        assertEquals("加载角色信息失败，网络异常", next());
        new GameRoleApi().loadRoleInfoWithListener("nobody", null, loadRoleListener);
        assertEquals("none", next());
        new GameRoleApi().loadRoleInfo("", roleInfo);
        assertEquals("加载角色信息失败，网络异常", next());
    }

    @Test
    public void theOrderOpensThePayDialogWhoseButtonsChooseTheTypePayAndClose() throws Exception {
        // Fetches a known order and opens the pay dialog for it.
        OrderApi.getOrder("T10001", ePay.H5PAY, payCallback);
        PayBean order = (PayBean) next();
        assertEquals("60钻石", order.getGoodsname());
        OrderApi.pay(activity, order, payListener);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("60钻石", ((TextView) dialog.findViewById(AppResources.IdRes.goodsNameText)).getText().toString());
        // The dialog shows the order's money with a currency sign and unit added.
        assertEquals("￥6.0元", ((TextView) dialog.findViewById(AppResources.IdRes.moneyText)).getText().toString());
        // payUrl ends with the order number and the ordinal of the pay type, which here is H5PAY.
        assertTrue(PayHelper.payUrl.startsWith("https://"));
        assertTrue(PayHelper.payUrl.endsWith("order_no=T10001&type=" + ePay.H5PAY.getOrdinal()));

        ((RadioButton) dialog.findViewById(AppResources.IdRes.alipayRadio)).setChecked(true);
        // Checking the radio button updates payType at once.
        assertEquals(ePay.ALIPAY, PayHelper.payType);
        // The pay button opens payUrl in an activity, and the URL now ends with the ALIPAY
        // ordinal.
        dialog.findViewById(AppResources.IdRes.payButton).performClick();
        assertEquals(PayHelper.payUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(PayHelper.payUrl.endsWith("type=" + ePay.ALIPAY.getOrdinal()));
        // Closing the dialog reports cancelled to the listener.
        dialog.findViewById(AppResources.IdRes.closeImage).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("cancelled", next());

        // true opens the pay dialog for the order, so await waits for a dialog other than the one
        // just closed.
        OrderApi.queryOrder("T10003", ePay.H5PAY, payListener, true);
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("月卡", ((TextView) ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.goodsNameText)).getText().toString());
        // With pay set and no such order, the failure appears as a toast instead of a listener
        // call.
        OrderApi.queryOrder("NO-SUCH-ORDER", ePay.H5PAY, payListener, true);
        await(() -> "创建订单失败请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void queryOrderWithoutPayTellsWhetherTheOrderIsPaid() throws Exception {
        // Before any notify has been sent, T10003 is unpaid.
        OrderApi.queryOrder("T10003", ePay.H5PAY, payListener, false);
        assertEquals("unpaid T10003", next());
        JSONObject notify = new JSONObject().put("orderNo", "T10003");
        // Posts the payment notify to the configured callback path. After its 1001 reply, the same
        // query reports paid.
        new HttpRequest().url(FGSDKApi.getConfig("API_URL") + FGSDKApi.getConfig("CALLBACK_API")).params(notify)
                .post(reply -> results.add(reply.optInt("errno")));
        assertEquals(1001, next());
        OrderApi.queryOrder("T10003", ePay.H5PAY, payListener, false);
        assertEquals("paid T10003", next());
    }

    @Test
    public void theOrderTypeFollowsTheChannelType() throws Exception {
        // Each pair is a channel type and the order type the SDK must send with getorder. For
        // example, 5 gives 6, 9 gives 11 and 9999 gives 2, while 10000 and -1 pass through
        // unchanged.
        int[][] channelToType = {{0, 2}, {4, 2}, {5, 6}, {7, 8}, {8, 2}, {9, 11}, {26, 28}, {27, 2}, {9999, 2}, {10000, 10000}, {-1, -1}};
        for (int[] pair : channelToType) {
            setConfig("CHANNEL_TYPE", String.valueOf(pair[0]));
            OrderApi.getOrder("T10001", ePay.ALIPAY, payCallback);
            // The order reply is taken off the queue, so the next round starts with an empty
            // queue.
            next();
            assertEquals("channel type " + pair[0], pair[1], SdkServer.lastRequest("/api/appsdk/getorder").optInt("type"));
        }
        // With an empty channel type, the order type falls back to the pay type's ordinal.
        setConfig("CHANNEL_TYPE", "");
        OrderApi.getOrder("T10001", ePay.ALIPAY, payCallback);
        next();
        assertEquals(ePay.ALIPAY.getOrdinal(), SdkServer.lastRequest("/api/appsdk/getorder").optInt("type"));
    }

    @Test
    public void beforeOpeningTheCountdownDialogHoldsTheEntryUntilItEnds() throws Exception {
        // Makes the server report an opening two seconds away. The finally block resets it, so
        // later calls see an open server.
        SdkServer.openTimeSeconds = 2;
        try {
            // The callback runs only once the countdown ends.
            FGSDKApi.checkOpenService(eLogin.DONGYOUXI, json -> results.add(json));
            Dialog dialog = await(ShadowDialog::getLatestDialog);
            JSONObject open = SdkServer.lastRequest("/api/appsdk/openprep");
            // openprep carries the channel type from the config.
            assertEquals(FGSDKApi.getConfig("CHANNEL_TYPE"), open.optString("type"));
            String text = ((TextView) dialog.findViewById(AppResources.IdRes.playtimeText)).getText().toString();
            // The opening-time text is checked only by its start, since the exact time depends on
            // the clock.
            assertTrue(text, text.startsWith("开服时间：20"));
            assertEquals("00:00:02", ((TextView) dialog.findViewById(AppResources.IdRes.countdownView)).getText().toString());
            // Nothing has reached the callback while the countdown runs.
            assertNull(results.poll());
            // Back does not close the countdown dialog.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());

            // Moving the main clock two seconds ends the countdown: the callback gets the reply
            // with time 2, and the dialog closes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(2, ((JSONObject) next()).optInt("time"));
            assertFalse(dialog.isShowing());
        } finally {
            SdkServer.openTimeSeconds = 0;
        }
        // With openTimeSeconds back at 0, the callback gets errno 1001 directly.
        FGSDKApi.checkOpenService(eLogin.DONGYOUXI, json -> results.add(json));
        assertEquals(1001, ((JSONObject) next()).optInt("errno"));
    }

    @Test
    public void theDeviceReportAsksForThePhonePermissionFirstThenPostsSignedWithTheUserAndIsStored() throws Exception {
        String uid = guestLogin();
        // Without the phone permission, the reporter asks for it with request code 1009 and stores
        // nothing.
        DeviceInfoReporter.getInstance(activity).reportDeviceInfo();
        assertEquals(1009, shadowOf(activity).getLastRequestedPermission().requestCode);
        NativeInfoStore store = new NativeInfoStore(activity, "fg_device_info");
        assertNull(store.get("android_device_info"));

        // Granting the permission at the application level lets the second call go on and post the
        // report.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DeviceInfoReporter.getInstance(activity).reportDeviceInfo();
        // The report is stored only after the server answers, so await polls until the key is
        // present.
        String stored = await(() -> store.get("android_device_info"));
        JSONObject report = SdkServer.lastDeviceReport();
        assertEquals(report.optString("sign"), new JSONObject(stored).optString("sign"));
        JSONObject signed = new JSONObject();
        // The sign covers only these four fields. buildSignString joins them, sorted, as key=value
        // pairs, then "&key=" and the app key are appended, and the md5 of that string must equal
        // the sign.
        for (String key : new String[]{"sdkappid", "deviceId", "simserialNumber", "channel_id"}) {
            signed.putOpt(key, report.opt(key));
        }
        assertEquals(SignUtils.md5(SignUtils.buildSignString(signed) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")),
                report.optString("sign"));
        // metrics is the screen-size string, and username is the logged-in uid.
        assertEquals(DeviceInfoReporter.getScreenSize(), report.optString("metrics"));
        assertEquals(uid, report.optString("username"));
    }

    @Test
    public void signUtilsGivesLowercaseMd5AndTheSortedQueryString() throws Exception {
        // md5 gives lowercase hex for fixed inputs.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SignUtils.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtils.md5("abc"));
        // Keys come out sorted whatever the insertion order, joined by &, and true prints as
        // "true".
        assertEquals("a=1&b=x&c=true", SignUtils.buildSignString(new JSONObject().put("c", true).put("a", 1).put("b", "x")));
        // An empty or null object gives null, not an empty string.
        assertNull(SignUtils.buildSignString(new JSONObject()));
        assertNull(SignUtils.buildSignString(null));
    }
}
