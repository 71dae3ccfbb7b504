/*
 * Hosts a game page in a full-screen WebView and runs the startup chain around it: network check,
 * channel init, channel login, SDK login, then loading the host URL with the API token. Lifecycle,
 * key and intent callbacks are final and forward to FGSDKApi before calling abstract hooks that a
 * channel subclass implements, alongside doInit and doLogin. JavaScript bridge calls such as
 * uploadUserInfo and pay load role or order data and run token or order-sign checks before handing
 * results to onLoginResult and onPayResult. Fields such as loginBean, gameRoleData and apiToken
 * carry state between these asynchronous steps, so each step reads what an earlier callback
 * stored.
 */
package com.velritec.fgsdk.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velritec.bean.DialogBean;
import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.login.eLogin;
import com.velritec.fgsdk.module.gamerole.GameRoleData;
import com.velritec.fgsdk.module.gamerole.GameRoleInfo;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.dialog.FGCustomDialogUtils;
import com.velritec.fgsdk.utils.AnimationHelper;
import com.velritec.fgsdk.utils.LibSysUtils;
import com.velritec.fgsdk.utils.NetworkHelper;
import com.raldania.webview.GLWebView;
import com.raldania.webview.IJsBridge;
import com.raldania.webview.JsBridge;

import org.json.JSONObject;

/**
 * Implements IJsBridge because initViews hands this activity to the JsBridge that is registered on
 * the WebView under the name "android".
 */
public abstract class ChannelMainActivity extends ChannelBaseActivity implements IJsBridge {

    protected ChannelMainActivity() {
    }

    
    protected abstract void doLogin(LoginBean loginBean,
                                    IChannelLogin iChannelLogin);


    protected abstract void doInit(IChannelInit iChannelInit);

    /**
     * Creates the helper lazily on first use. initLogin replaces it with a new instance, so later
     * callers get that one.
     */
    public FGCustomDialogUtils getDialogUtils() {
        if (dialogUtils == null) {
            dialogUtils = new FGCustomDialogUtils(this);
        }
        return dialogUtils;
    }

    /**
     * Assigned by getDialogUtils or initLogin; onPageFinished reads the field directly rather than
     * through getDialogUtils.
     */
    FGCustomDialogUtils dialogUtils;
    Activity activity;
    /**
     * Stays null until loadGameRole succeeds. pay branches on it, and the home-key receiver
     * re-checks the token only when it is set.
     */
    GameRoleData gameRoleData;

    /**
     * The subclass's doInit reports here. initCallback turns success into initLogin and failure
     * into a retry-or-quit dialog.
     */
    public static interface IChannelInit {
        void success(JSONObject data);

        void failed(String message);
    }

    /**
     * In loginCallback the second argument is named isLogined and is passed to showMessage. True
     * shows a retry-or-quit dialog; false calls doLogin again at once.
     */
    public static interface IChannelLogin {
        void success(JSONObject data, LoginBean loginBean);

        void failed(String message, boolean autoLogin);
    }

    /**
     * Wraps the fetched JSON together with info, which is null when called from uploadUserInfo. It
     * stores the result, then checks the token with empty parameters and the role's extension. On
     * failure nothing happens, and gameRoleData keeps its previous value.
     */
    private void loadGameRole(GameRoleInfo info) {
        FGSDKApi.loadGameRole(new FGSDKApi.JsonResultHandler() {
            @Override
            public void success(JSONObject jsonObject) {
                gameRoleData = new GameRoleData(jsonObject, info);
                checkToken(new JSONObject(), gameRoleData.getExtension());
            }

            @Override
            public void failed(String s) {

            }
        });
    }


    /**
     * initLogin sets this to a new, empty bean, and loginCallback's success replaces it with the
     * bean the channel returns.
     */
    LoginBean loginBean;
    /**
     * With no TOKEN_API configured, goes straight to startLogin. Otherwise, a response whose errno
     * is 1001 passes its "data" object to onLoginResult and then calls startLogin. Any other
     * response, null included, shows a dialog: retry repeats the check with the same arguments,
     * and exit finishes the activity and ends the process.
     */
    private void checkToken(JSONObject parameters, JSONObject extension) {
        String url = FGSDKApi.getConfig("TOKEN_API");
        if (url == null || "".equals(url.trim())) {
            startLogin(loginBean);
            return;
        }
        FGSDKApi.checkToken(url, parameters, extension, jsonObject -> {
            if(jsonObject !=null && jsonObject.optInt("errno") == 1001) {
                onLoginResult(loginBean,jsonObject.optJSONObject("data"));
                startLogin(loginBean);
            }else{
                FGSDKApi.showTwoButtonDialog(getString(AppResources.StringRes.tokenCheckFailed), getString(AppResources.StringRes.retry), getString(AppResources.StringRes.exit), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FGSDKApi.dialogDismiss();
                        checkToken(parameters, extension);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FGSDKApi.dialogDismiss();
                        finish();
                        System.exit(0);
                    }
                });
            }
        });
    }

    protected abstract void onLoginResult(LoginBean bean, JSONObject data) ;

    /**
     * With no ORDER_SIGN_API configured, onPayResult gets null data. Otherwise only a response
     * whose errno is 1001 reaches onPayResult, carrying its "data" object; any other response
     * produces no callback.
     */
    private void checkOrderSign(JSONObject parameters, JSONObject extension,PayBean payBean) {
        String url = FGSDKApi.getConfig("ORDER_SIGN_API");
        if (url == null || "".equals(url.trim())) {
            onPayResult(payBean,null);
            return;
        }
        FGSDKApi.doCheck(url, parameters, extension, data -> {
            if(data !=null && data.optInt("errno") == 1001) {
                onPayResult(payBean,data.optJSONObject("data"));
            }
        });
    }

    /**
     * data is null when no order-sign endpoint is configured, and otherwise it is the "data"
     * object of the check response.
     */
    public abstract void onPayResult(PayBean payBean,JSONObject data) ;


    protected abstract void onCheckResult(final String url, JSONObject jsonObject, JSONObject extension);

    /**
     * The SDK sees the result first. Request code 2001 re-checks the network before the subclass
     * hook runs: still down, the network dialog shows again; up, init runs.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        FGSDKApi.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == 2001&&!networkHelper.isNetworkAvailable()) {
            showNetworkDialog();
        } else if (requestCode == 2001) {
            doInit(initCallback);
        }
        // Runs for every request code, 2001 included, after the SDK and the network handling
        // above.
        handleActivityResult(requestCode, resultCode, data);
    }

    protected abstract void handleActivityResult(int requestCode, int resultCode, Intent data);



    @Override
    public final void onBackPressed() {
        // The base back handling runs first, so the hook runs after it.
        super.onBackPressed();
        onBackPressedHook();
    }

    protected abstract void onBackPressedHook();

    private NetworkHelper networkHelper;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Android requires window features to be requested before setContentView, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setBackgroundResource(android.R.color.black);
        setContentView(AppResources.LayoutRes.channelMain);
        // Needs the content view set just above, because it looks up the logo, loading layout and
        // WebView by id.
        initViews();
        FGSDKApi.onCreate(this);
        handleCreate(savedInstanceState);
        // Created before any network dialog can show; onActivityResult and both network dialog
        // buttons use this field.
        networkHelper = new NetworkHelper(this);
        // Init, and through its success the login, starts only with a network; otherwise the
        // network dialog decides when init runs.
        if (!networkHelper.isNetworkAvailable()) {
            showNetworkDialog();
        } else {
            doInit(initCallback);
        }
        // Registered on every create and unregistered in onDestroy, with this activity as the
        // context both times.
        registerCloseReceiver(this);
    }

    protected abstract void handleCreate(Bundle savedInstanceState);

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        FGSDKApi.onDestroy(this);
        onDestroyHook();
        // Unregistered last, after the SDK and the subclass have handled destruction.
        unregisterCloseReceiver(this);
    }

    protected abstract void onDestroyHook();

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: the method returns true and sends it to onBackKeyPressed.
        // Every other key goes to the subclass, whose return value is passed through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKeyPressed();
            return true;
        } else {
            return handleKeyDown(keyCode, event);
        }
    }

    protected abstract boolean handleKeyDown(int keyCode, KeyEvent event);

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up, back included, goes to the subclass.
        return handleKeyUp(keyCode, event);
    }

    protected abstract boolean handleKeyUp(int keyCode, KeyEvent event);

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FGSDKApi.onNewIntent(intent);
        handleNewIntent(intent);
    }

    protected abstract void handleNewIntent(Intent intent);

    @Override
    protected final void onPause() {
        super.onPause();
        FGSDKApi.onPause(this);
        onPauseHook();
    }

    protected abstract void onPauseHook();

    @Override
    protected final void onRestart() {
        super.onRestart();
        FGSDKApi.onRestart(this);
        onRestartHook();
    }

    protected abstract void onRestartHook();

    @Override
    protected final void onResume() {
        super.onResume();
        FGSDKApi.onResume(this);
        onResumeHook();
    }

    protected abstract void onResumeHook();

    @Override
    protected final void onStart() {
        super.onStart();
        FGSDKApi.onStart(this);
        onStartHook();
    }

    protected abstract void onStartHook();


    @Override
    protected final void onStop() {
        super.onStop();
        FGSDKApi.onStop(this);
        onStopHook();
    }

    protected abstract void onStopHook();

    protected abstract void onBackKeyPressed();

    protected abstract void onSetupComplete();

    /**
     * Cancel only closes the dialog. Confirm goes through exitGame, which finishes the activity
     * and ends the process.
     */
    protected void showExitDialog() {
        FGSDKApi.showTwoButtonDialog(getString(AppResources.StringRes.exitConfirm),
                getString(AppResources.StringRes.cancel), getString(AppResources.StringRes.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog(view);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitGame(view);
                    }
                });
    }


    /**
     * Static because it needs no activity state; the view argument is ignored.
     */
    private static void dismissDialog(View v) {
        FGSDKApi.dialogDismiss();
    }


    @Override
    public void upgradeRoleInfo(JSONObject requestData) {
    }

    @Override
    public void uploadUserInfo(JSONObject requestData) {
        // requestData is ignored. Role loading with null info leads to a token check, and then to
        // onLoginResult and startLogin.
        loadGameRole(null);
    }

    /**
     * Entry point from the JavaScript bridge. The order number is read from the "order_no" field.
     */
    @Override
    public void pay(JSONObject orderInfo) {
        if (orderInfo != null) {
            final String orderNo = orderInfo.optString("order_no");
            if (orderNo != null) {
                // With no role data yet, init runs again through a one-off callback instead of
                // initCallback, so no login is started. Its success fetches the order; failures of
                // init or of the order fetch are silent.
                if (gameRoleData == null) {
                    doInit(new IChannelInit() {

                        @Override
                        public void success(JSONObject jsonObject) {
                            FGSDKApi.getOrder(orderNo, new FGSDKApi.JsonResultHandler() {

                                @Override
                                public void success(JSONObject jsonObject) {
                                    // The sign check gets empty parameters, the order JSON as its
                                    // extension, and a PayBean built from the order number and
                                    // that JSON.
                                    checkOrderSign(new JSONObject(), jsonObject, new PayBean(orderNo, jsonObject));
                                }

                                @Override
                                public void failed(String s) {

                                }
                            });
                        }

                        @Override
                        public void failed(String s) {

                        }
                    });
                    return;
                }
                // The path when role data exists: the same fetch and sign check as above, without
                // init.
                FGSDKApi.getOrder(orderNo, new FGSDKApi.JsonResultHandler() {

                    @Override
                    public void success(JSONObject jsonObject) {
                        checkOrderSign(new JSONObject(), jsonObject, new PayBean(orderNo, jsonObject));
                    }

                    @Override
                    public void failed(String s) {

                    }
                });
                return;
            }
        }
        // Reached only when orderInfo is null, because optString returns an empty string, not
        // null, for a missing key.
        Toast.makeText(activity,getString(AppResources.StringRes.orderError),Toast.LENGTH_LONG).show();
    }

    /**
     * Hidden on the first page finish, when the WebView is shown.
     */
    RelativeLayout loadingLayout;

    /**
     * Assigned in initViews; loadUrl and the WebView callbacks rely on it being set.
     */
    public GLWebView webView;

    private void exitGame(View ignored) {
        FGSDKApi.dialogDismiss();
        finish();
        // Ends the process right after finish, so later lifecycle callbacks such as onDestroy may
        // not run.
        System.exit(0);
    }

    private void onQuitClick(View ignored) {
        onBackKeyPressed();
    }

    /**
     * Retries channel login with the stored loginBean, closing the dialog first.
     */
    private void onLoginRetry(View ignored) {
        FGSDKApi.dialogDismiss();
        doLogin(loginBean, loginCallback);
    }

    /**
     * Success stores the channel's bean in the outer field before startLogin, so later retries use
     * it.
     */
    IChannelLogin loginCallback = new IChannelLogin() {

        @Override
        public void success(JSONObject data, LoginBean loginBean) {
            ChannelMainActivity.this.loginBean = loginBean;
            startLogin(loginBean);
        }

        @Override
        public void failed(String message, boolean isLogined) {
            ChannelMainActivity.this.showMessage(message, isLogined);
        }
    };
    /**
     * Failure shows the subclass's message. Retry reuses this same callback, so a later success
     * still leads to initLogin.
     */
    IChannelInit initCallback = new IChannelInit() {

        @Override
        public void success(JSONObject data) {
            initLogin();
        }

        @Override
        public void failed(String message) {
            FGSDKApi.showTwoButtonDialog(message, getString(AppResources.StringRes.retry), getString(AppResources.StringRes.quit),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FGSDKApi.dialogDismiss();
                            doInit(initCallback);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FGSDKApi.dialogDismiss();
                            finish();
                            System.exit(0);
                        }
                    });
        }
    };

    /**
     * A null bean returns silently. Auth counts as successful only when errno is 1001, data is
     * present and "api_token" is non-empty. The method then closes any open dialog, shows a
     * loading dialog, stores the token and checks the open service. Once that check answers, the
     * host URL built with the token is loaded, whatever the check returned. Any other outcome
     * offers to retry channel login or to exit.
     */
    protected void startLogin(LoginBean loginBean) {
        if (loginBean == null) {
            return;
        }
        FGSDKApi.login(loginBean, new UserListener() {

            @Override
            public void afterAuth(RetRecord retRecord) {
                if (retRecord != null && retRecord.getErrno() == 1001
                        && retRecord.getData() != null
                        && !LibSysUtils.isEmpty(retRecord.getData().optString("api_token"))) {
                    if (getDialogUtils().isShow()) {
                        getDialogUtils().closeDialog(activity);
                    }
                    getDialogUtils().showRunMThreadLoadingMessageDialog(activity,
                            getString(AppResources.StringRes.loadingGame));
                    apiToken = retRecord.getData().optString("api_token");
                    // runOnUiThread makes the WebView load happen on the UI thread, whichever
                    // thread delivers the service result.
                    FGSDKApi.checkOpenService(eLogin.DONGYOUXI, jsonObject -> runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadUrl(LibSysUtils.FormatString(FGSDKApi.getHostUrl(), apiToken));
                        }
                    }));
                } else {
                    FGSDKApi.showTwoButtonDialog(getString(AppResources.StringRes.loginFailed),
                            getString(AppResources.StringRes.loginRetry), getString(AppResources.StringRes.loginExit),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    FGSDKApi.dialogDismiss();
                                    doLogin(loginBean, loginCallback);
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    FGSDKApi.dialogDismiss();
                                    finish();
                                    System.exit(0);
                                }
                            });
                }
            }

            @Override
            public void beforeAuth() {
            }

            @Override
            public void doAuth() {
            }
        });
    }

    /**
     * Set by startLogin; the SSL-error reload builds its URL from it again.
     */
    String apiToken;

    /**
     * The retry button of the network dialog. If the network is still down, the dialog stays open.
     * If it is up, the dialog closes and init runs, whose success starts the login.
     */
    private void onNetworkRetry(View view) {
        if (networkHelper.isNetworkAvailable()) {
            FGSDKApi.dialogDismiss();
            doInit(initCallback);
        }
    }

    /**
     * Opens network settings with request code 2001, then closes the dialog.
     */
    private void onNetworkSettings(View view) {
        // The settings screen returns through onActivityResult with code 2001, which re-checks the
        // network there.
        networkHelper.openNetworkSettings(2001);
        FGSDKApi.dialogDismiss();
    }

    /**
     * Confirm opens network settings and cancel retries. Either path ends in doInit(initCallback)
     * once the network is available.
     */
    private void showNetworkDialog() {
        DialogBean bean = new DialogBean();
        bean.setMessage(getString(AppResources.StringRes.networkUnavailable));
        bean.setConfirmText(getString(AppResources.StringRes.networkSettings));
        bean.setCancelText(getString(AppResources.StringRes.networkRetry));
        bean.setConfirmListener(this::onNetworkSettings);
        bean.setCancelListener(this::onNetworkRetry);
        FGSDKApi.showTwoButtonDialog(bean);
    }

    /**
     * Final, so subclasses load pages through the same WebView; initViews must have run first.
     */
    protected final void loadUrl(final String url) {
        webView.loadUrl(url);
    }

    private void initViews() {
        // The default getLogoResId returns 0, so the logo view keeps its layout image unless a
        // subclass overrides it.
        if (getLogoResId() != 0) {
            ((ImageView) findViewById(AppResources.IdRes.logo))
                    .setImageResource(getLogoResId());
        }
        loadingLayout = findViewById(AppResources.IdRes.loadingLayout);
        webView = findViewById(AppResources.IdRes.webView);
        // Registered before any page loads, so the first page can already call the bridge under
        // the name "android".
        webView.addJavascriptInterface(new JsBridge(this), "android");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the first finished page hides the loading layout and shows the WebView.
                // Later pages, such as redirects, skip this block but still close the dialog
                // below.
                if (loadingLayout.getVisibility() != View.GONE) {
                    // The OVERANIMATION config value decides whether a 700 ms animation is
                    // attached before the layout is hidden.
                    if (LibSysUtils.toBoolean(FGSDKApi.getConfig("OVERANIMATION"))) {
                        loadingLayout.setAnimation(AnimationHelper.createAnimation(700L));
                    }
                    loadingLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    pageLoaded = true;
                }
                // Runs on every page finish, closing the logging-in or loading dialog.
                dialogUtils.closeDialog(ChannelMainActivity.this);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page load. Reload rebuilds the host URL from apiToken, and
                // exit goes through onBackKeyPressed.
                handler.cancel();
                final DialogBean bean = new DialogBean();
                bean.setMessage(getString(AppResources.StringRes.sslCancelled));
                bean.setConfirmText(getString(AppResources.StringRes.reload));
                bean.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        loadUrl(LibSysUtils.FormatString(FGSDKApi.getHostUrl(), apiToken));
                        FGSDKApi.dialogDismiss();
                    }
                });
                bean.setCancelText(getString(AppResources.StringRes.exit));
                bean.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackKeyPressed();
                    }
                });
                FGSDKApi.showTwoButtonDialog(bean);
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        // Called last, so the subclass sees the WebView with its bridge and clients already set.
        onWebViewReady();
    }

    /**
     * 0 means no logo; override it to return a drawable resource id.
     */
    protected int getLogoResId() {
        return 0;
    }

    protected abstract void onWebViewReady();

    /**
     * Becomes true once the first page has finished and the loading layout is hidden.
     */
    boolean pageLoaded = false;

    protected void showMessage(String message, boolean isLogined) {
        // isLogined true asks the user to retry or quit. False retries channel login at once, with
        // no dialog.
        if (isLogined) {
            DialogBean bean = new DialogBean();
            bean.setMessage(message);
            bean.setConfirmText(getString(AppResources.StringRes.retry));
            bean.setConfirmListener(this::onLoginRetry);
            bean.setCancelText(getString(AppResources.StringRes.quit));
            bean.setCancelListener(this::onQuitClick);
            FGSDKApi.showTwoButtonDialog(bean);
        } else {
            doLogin(loginBean, loginCallback);
        }
    }

    private final void initLogin() {
        // A new helper is created here, replacing any earlier one, before the logging-in dialog is
        // shown.
        dialogUtils = new FGCustomDialogUtils(this);
        if (showLoadingDialog) {
            dialogUtils.showRunMThreadMessageDialogIncludeClose(ChannelMainActivity.this,
                    getString(AppResources.StringRes.loggingIn));
        }
        // Every init success starts login with a new, empty bean, overwriting any earlier
        // loginBean.
        loginBean = new LoginBean();
        doLogin(loginBean, loginCallback);
    }

    /**
     * Private and set only here, so initLogin shows the logging-in dialog.
     */
    private boolean showLoadingDialog = true;

    public void onExtraInit() {
    }

    private void registerCloseReceiver(Context context) {
        // The receiver is built once and reused if registration happens again.
        if (closeDialogReceiver == null) {
            closeDialogReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String reason = intent.getStringExtra("reason");
                    // ACTION_CLOSE_SYSTEM_DIALOGS carries the reason "homekey" when Home is
                    // pressed. The token is re-checked only after role data has loaded.
                    if ("homekey".equals(reason) && gameRoleData != null) {
                        checkToken(new JSONObject(), gameRoleData.getExtension());
                    }
                }
            };
        }
        context.registerReceiver(closeDialogReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private BroadcastReceiver closeDialogReceiver;


    private void unregisterCloseReceiver(Context context) {
        // Guards against unregistering a receiver that was never created.
        if (closeDialogReceiver != null) {
            context.unregisterReceiver(closeDialogReceiver);
        }
    }
}
