/*
 * Drives SplashActivity and MainActivity under Robolectric against SdkServer, which is started on
 * StartApp.SERVER_PORT before each test. The helpers build an activity, answer its sign-in request
 * with a chosen id, wait for the WebView's first page and fetch the bridge registered on it. Every
 * wait goes through StartApp.await, which idles the main looper until a value appears, and
 * dialogText reads the dialog on top. Tests change config and static fields through
 * SdkTestSupport, and the After hook calls setNextFlowPaid(false) and setConnectResponse(0) so one
 * test's settings on c do not reach the next.
 */
package com.raldania.sz.google.ui;

import static com.raldania.sz.google.StartApp.await;
import static com.raldania.sz.google.StartApp.dialogText;
import static com.velritec.fgsdk.SdkTestSupport.click;
import static com.velritec.fgsdk.SdkTestSupport.setConfig;
import static com.velritec.fgsdk.SdkTestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.ImageView;

import com.android.billingclient.api.c;
import com.google.android.gms.auth.api.signin.a;
import com.raldania.sz.google.StartApp;
import com.raldania.webview.JsBridge;
import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.gamerole.GameRoleApi;
import com.velritec.fgsdk.module.gamerole.GameRoleData;
import com.velritec.fgsdk.module.gamerole.RecordCallback;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.stub.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Cache name given to FGSDKApi.getCache; the purchase tests check whether an order number is
     * still held under it.
     */
    private static final String CACHE = "google_purchase_";

    @Before
    public void startServer() {
        // This is the same port StartApp uses, and the one the retry test writes back into
        // API_URL.
        SdkServer.start(StartApp.SERVER_PORT);
    }

    @After
    public void resetBilling() {
        c.setNextFlowPaid(false);
        c.setConnectResponse(0);
    }

    private static MainActivity created() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void signIn(MainActivity main, String id) {
        // await idles the looper until the activity has asked for a result, and that request is
        // answered OK with the given id and the name Tester.
        Intent signIn = await(() -> shadowOf(main).getNextStartedActivityForResult()).intent;
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(a.EXTRA_ID, id).putExtra(a.EXTRA_NAME, "Tester"));
    }

    private static MainActivity signedIn() {
        MainActivity main = created();
        // nanoTime gives each call an id not used by earlier calls.
        signIn(main, "g-" + System.nanoTime());
        // Returns only after the page has loaded, so login has already finished.
        await(() -> shadowOf(main.webView).getLastLoadedUrl());
        return main;
    }

    private static JsBridge bridge(MainActivity main) {
        return (JsBridge) shadowOf(main.webView).getJavascriptInterface("android");
    }

    /**
     * Creates role r1 on server s1 for the logged-in user. The callbacks do nothing, so the wait
     * at the end watches the server's role list for that username instead.
     */
    private static void loadRole() {
        GameRoleData role = new GameRoleData();
        role.setRoleId("r1");
        role.setServerId("s1");
        new GameRoleApi().createRole(role, new RecordCallback() {
            @Override
            public void onSuccess(JSONObject json) {
            }

            @Override
            public void onError() {
            }
        });
        await(() -> !SdkServer.roles(LoginManager.getUsername()).isEmpty());
    }

    @Test
    public void launcherOpensTheGameScreenWhichSignsInLogsInAndShowsTheGame() {
        // Granted before the splash screen starts, so it moves on to MainActivity without waiting
        // for a permission answer, unlike StartApp.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View loading = main.findViewById(AppResources.IdRes.loadingLayout);
        assertNotNull(((ImageView) main.findViewById(AppResources.IdRes.logo)).getDrawable());
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Before sign-in the logo is set, the loading layout is visible and the logging-in message
        // is on top.
        assertEquals(main.getString(AppResources.StringRes.loggingIn), dialogText());

        signIn(main, "g-launch");
        String url = await(() -> shadowOf(main.webView).getLastLoadedUrl());
        // The Google id is sent as openid, and the game URL is the host URL format filled in with
        // the token from this login.
        assertEquals("g-launch", SdkServer.lastRequest("/api/appsdk/login").optString("openid"));
        assertEquals(String.format(FGSDKApi.getHostUrl(), LoginManager.getApiToken()), url);
        assertEquals(main.getString(AppResources.StringRes.loadingGame), dialogText());

        // Reporting the page as finished hides the loading layout with an animation, shows the
        // WebView and leaves no dialog showing.
        shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, url);
        assertEquals(View.GONE, loading.getVisibility());
        assertNotNull(loading.getAnimation());
        assertEquals(View.VISIBLE, main.webView.getVisibility());
        assertNull(dialogText());
    }

    /**
     * Only the active network info is switched, as connected or disconnected Wi-Fi.
     */
    private static void network(boolean up) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, up,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void withoutNetworkTheNetworkDialogStaysUntilTheNetworkIsBackThenRetryOrSettingsGoOnToSignIn() {
        network(false);
        MainActivity main = created();
        String message = main.getString(AppResources.StringRes.networkUnavailable);
        assertEquals(message, dialogText());
        // While offline, the negative button keeps the same dialog up and starts no sign-in.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(message, dialogText());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // The positive button opens settings for a result with code 2001; coming back while still
        // offline shows the dialog again, even after a cancel.
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2001, settings.requestCode);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(message, dialogText());

        network(true);
        // Once the network is back, the negative button goes on to sign-in.
        click(DialogInterface.BUTTON_NEGATIVE);
        signIn(main, "g-network");
        assertNotNull(await(() -> shadowOf(main.webView).getLastLoadedUrl()));

        network(false);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The mobile info is cleared too, so no network of either kind remains.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        MainActivity other = created();
        click(DialogInterface.BUTTON_POSITIVE);
        settings = shadowOf(other).getNextStartedActivityForResult();
        // The network returns while settings is open, so coming back starts a request with code
        // 1001 instead of showing the dialog again.
        network(true);
        shadowOf(other).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1001, shadowOf(other).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void failedSignInShowsItsStatusCodeAndRetrySignsInAgain() {
        MainActivity main = created();
        Intent signIn = await(() -> shadowOf(main).getNextStartedActivityForResult()).intent;
        // A cancelled sign-in shows a dialog ending in :12501, and its positive button asks for
        // sign-in again.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        assertTrue(dialogText().endsWith(":12501"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void loginWithoutAnAcceptedReplyShowsLoginFailedAndRetryLogsIn() throws Exception {
        MainActivity main = created();
        // Port 1 on the local host gives no server reply, so the login-failed dialog shows and no
        // page loads.
        setConfig("API_URL", "http://127.0.0.1:1");
        signIn(main, "g-retry");
        String failed = main.getString(AppResources.StringRes.loginFailed);
        await(() -> failed.equals(dialogText()));
        assertNull(shadowOf(main.webView).getLastLoadedUrl());

        // API_URL is put back before the retry, so the second sign-in loads the page.
        setConfig("API_URL", "http://127.0.0.1:" + StartApp.SERVER_PORT);
        click(DialogInterface.BUTTON_POSITIVE);
        signIn(main, "g-retry");
        assertNotNull(await(() -> shadowOf(main.webView).getLastLoadedUrl()));
    }

    @Test
    public void uploadUserInfoLoadsTheRoleChecksTheTokenAndLogsInAgain() {
        MainActivity main = signedIn();
        String firstUrl = shadowOf(main.webView).getLastLoadedUrl();
        loadRole();
        // The token check carries the loaded role as extension.roleId, and the page then reloads
        // with the token of the new login.
        bridge(main).uploadUserInfo("{}");
        String url = await(() -> {
            String last = shadowOf(main.webView).getLastLoadedUrl();
            return last.equals(firstUrl) ? null : last;
        });
        JSONObject check = SdkServer.lastRequest("/api/appsdk/checktoken");
        assertEquals("r1", check.optJSONObject("extension").optString("roleId"));
        assertTrue(url.endsWith(LoginManager.getApiToken()));
    }

    @Test
    public void aRejectedTokenShowsRetryOrExitAndABlankTokenApiSkipsTheCheck() throws Exception {
        MainActivity main = signedIn();
        loadRole();
        // A replaced token, set by reflection, makes the check fail with the token-check-failed
        // dialog.
        setStatic(LoginManager.class, "apiToken", "forged");
        bridge(main).uploadUserInfo("{}");
        String failed = main.getString(AppResources.StringRes.tokenCheckFailed);
        await(() -> failed.equals(dialogText()));

        JSONObject before = SdkServer.lastRequest("/api/appsdk/checktoken");
        String firstUrl = shadowOf(main.webView).getLastLoadedUrl();
        // With TOKEN_API blank, a second upload reloads the page but sends no check, so the last
        // checktoken request is unchanged.
        setConfig("TOKEN_API", " ");
        bridge(main).uploadUserInfo("{}");
        await(() -> !firstUrl.equals(shadowOf(main.webView).getLastLoadedUrl()));
        assertEquals(before.toString(), SdkServer.lastRequest("/api/appsdk/checktoken").toString());
    }

    @Test
    public void aPaidPurchaseIsCachedConsumedReportedAndClearedOnDelivery() {
        MainActivity main = signedIn();
        // With setNextFlowPaid(true), paying order T10001 shows the sending message and reports
        // the order and sku diamond_60 to googlenotify. It also leaves the order paid on the
        // server and removes it from the cache.
        c.setNextFlowPaid(true);
        bridge(main).pay("{\"order_no\":\"T10001\"}");
        String sending = main.getString(com.raldania.sz.google.R.string.sending);
        await(() -> sending.equals(dialogText()));
        JSONObject report = SdkServer.lastRequest("/api/appsdk/googlenotify");
        assertEquals("T10001", report.optString("orderNo"));
        assertEquals("diamond_60", report.optString("sku"));
        assertTrue(SdkServer.isPaid("T10001"));
        assertFalse(FGSDKApi.getCache(CACHE).contains("T10001"));
    }

    @Test
    public void anUnpaidFlowShowsUserCancelAndANullOrderTheOrderError() {
        MainActivity main = signedIn();
        // Without setNextFlowPaid, the flow ends in the User cancel toast after a googlepay
        // request for the order.
        bridge(main).pay("{\"order_no\":\"T10002\"}");
        await(() -> "User cancel".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("T10002", SdkServer.lastRequest("/api/appsdk/googlepay").optString("order_no"));
        // A body that is not JSON gives the order-error toast.
        bridge(main).pay("not json");
        await(() -> main.getString(AppResources.StringRes.orderError).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void billingThatDoesNotConnectShowsRetryWhichReconnectsAndQueriesAgain() {
        // Connect response 3 is set before sign-in, so pay shows the link-error dialog. After 0 is
        // set again, its positive button reconnects and reaches the same User cancel toast as an
        // unpaid flow.
        c.setConnectResponse(3);
        MainActivity main = signedIn();
        bridge(main).pay("{\"order_no\":\"T10003\"}");
        String linkError = main.getString(com.raldania.sz.google.R.string.google_pay_link_error);
        await(() -> linkError.equals(dialogText()));
        c.setConnectResponse(0);
        click(DialogInterface.BUTTON_POSITIVE);
        await(() -> "User cancel".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUndeliveredPurchaseStaysCachedAndIsReportedAgainAtTheNextStartOnlyLogged() throws Exception {
        MainActivity main = signedIn();
        // CALLBACK_API is set to a path the server does not serve, so reporting the paid order
        // fails: send-error shows, and the order stays cached and unpaid.
        setConfig("CALLBACK_API", "/api/appsdk/missing");
        c.setNextFlowPaid(true);
        bridge(main).pay("{\"order_no\":\"T10002\"}");
        String sendError = main.getString(com.raldania.sz.google.R.string.send_error);
        await(() -> sendError.equals(dialogText()));
        assertTrue(FGSDKApi.getCache(CACHE).contains("T10002"));
        assertFalse(SdkServer.isPaid("T10002"));

        // A new MainActivity reports the cached order and clears it while only the logging-in
        // message is on screen.
        MainActivity next = created();
        await(() -> SdkServer.isPaid("T10002"));
        await(() -> !FGSDKApi.getCache(CACHE).contains("T10002"));
        assertEquals(next.getString(AppResources.StringRes.loggingIn), dialogText());
    }

    @Test
    public void backKeySslErrorAndHomeKeyShowTheirDialogsAndRecheckTheToken() {
        MainActivity main = signedIn();
        // Back shows the exit confirmation, and its positive button leaves no dialog showing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(AppResources.StringRes.exitConfirm), dialogText());
        click(DialogInterface.BUTTON_POSITIVE);
        assertNull(dialogText());

        String url = shadowOf(main.webView).getLastLoadedUrl();
        // An SSL error shows the ssl-cancelled dialog.
        shadowOf(main.webView).getWebViewClient().onReceivedSslError(main.webView,
                Shadow.newInstanceOf(SslErrorHandler.class), null);
        assertEquals(main.getString(AppResources.StringRes.sslCancelled), dialogText());
        // about:blank is loaded first, so the check proves the positive button loads the game URL
        // again.
        main.webView.loadUrl("about:blank");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(url, shadowOf(main.webView).getLastLoadedUrl());

        loadRole();
        bridge(main).uploadUserInfo("{}");
        await(() -> !url.equals(shadowOf(main.webView).getLastLoadedUrl()));
        JSONObject first = SdkServer.lastRequest("/api/appsdk/checktoken");
        // A homekey close-system-dialogs broadcast sends a new token check, seen as a change in
        // the last checktoken request.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        await(() -> !first.toString().equals(SdkServer.lastRequest("/api/appsdk/checktoken").toString()));
    }
}
