/*
 * Central table of resource ids for the SDK, grouped by kind into strings, layouts, view ids,
 * styles and drawables. Each constant copies one field of the SDK's generated R class. SDK code
 * such as PermissionUtils.Rationale reads ids only through these names, so a renamed resource
 * needs a change here alone. Several names point at the same resource, so the count of names is
 * larger than the count of distinct resources.
 */
package com.velritec.fgsdk;

/**
 * 资源id集中表，取自 com.velritec.fgsdk.R，SDK代码只通过这里引用资源
 */
public final class AppResources {

    /**
     * Text resources. Two of them, close and retry, use resource names without the fg_ prefix, so
     * those strings must exist under exactly those names.
     */
    public static final class StringRes {
        public static final int cancel = R.string.fg_cancel;
        public static final int confirm = R.string.fg_confirm;
        public static final int close = R.string.close;
        /**
         * exit, exitButton and loginExit all resolve to fg_exit, so editing that one string
         * changes every screen that uses any of the three names.
         */
        public static final int exit = R.string.fg_exit;
        public static final int exitButton = R.string.fg_exit;
        public static final int exitConfirm = R.string.fg_exit_confirm;
        public static final int exitMessage = R.string.fg_exit_message;
        public static final int exitTitle = R.string.fg_exit_title;
        public static final int followSystemLabel = R.string.fg_follow_system;
        public static final int loadingGame = R.string.fg_loading_game;
        public static final int loadingMessage = R.string.fg_loading_message;
        public static final int loggingIn = R.string.fg_logging_in;
        public static final int loginExit = R.string.fg_exit;
        public static final int loginFailed = R.string.fg_login_failed;
        /**
         * loginRetry, networkRetry and retry all resolve to R.string.retry and share one text.
         */
        public static final int loginRetry = R.string.retry;
        public static final int networkRetry = R.string.retry;
        public static final int networkSettings = R.string.fg_network_settings;
        public static final int networkUnavailable = R.string.fg_network_unavailable;
        public static final int orderError = R.string.fg_order_error;
        public static final int playtimeFormat = R.string.fg_playtime_format;
        public static final int quit = R.string.fg_quit;
        public static final int reload = R.string.fg_reload;
        public static final int retry = R.string.retry;
        public static final int sslCancelled = R.string.fg_ssl_cancelled;
        public static final int tokenCheckFailed = R.string.fg_token_check_failed;
        public static final int guestConfirm = R.string.fg_guest_confirm;
        /**
         * These three make up the permission rationale dialog in PermissionUtils: its title, its
         * message and the label of the button that opens the app's settings screen.
         */
        public static final int permissionTitle = R.string.fg_permission_title;
        public static final int permissionMessage = R.string.fg_permission_message;
        public static final int permissionSettings = R.string.fg_permission_settings;
    }

    /**
     * Layout ids for the SDK's own screens and dialogs.
     */
    public static final class LayoutRes {
        public static final int channelMain = R.layout.fg_channel_main;
        public static final int permissionLayout = R.layout.fg_permission;
        public static final int payDialog = R.layout.fg_pay_dialog;
        public static final int accountDialog = R.layout.fg_account_dialog;
        public static final int phoneLogin = R.layout.fg_phone_login;
        public static final int verifyCode = R.layout.fg_verify_code;
        public static final int playtimeDialog = R.layout.fg_playtime_dialog;
    }

    /**
     * View ids; each is found only in the views of whichever layout declares it.
     */
    public static final class IdRes {
        public static final int webView = R.id.fg_web_view;
        public static final int loadingLayout = R.id.fg_loading_layout;
        public static final int logo = R.id.fg_logo;
        public static final int permissionIcon = R.id.fg_permission_icon;
        public static final int closeImage = R.id.fg_close_image;
        public static final int goodsNameText = R.id.fg_goods_name;
        public static final int moneyText = R.id.fg_money;
        public static final int payTypeGroup = R.id.fg_pay_type_group;
        public static final int alipayRadio = R.id.fg_alipay_radio;
        public static final int h5PayRadio = R.id.fg_h5pay_radio;
        public static final int payButton = R.id.fg_pay_button;
        public static final int closeButton = R.id.fg_close_button;
        public static final int nameText = R.id.fg_name_text;
        public static final int idText = R.id.fg_id_text;
        public static final int balanceText = R.id.fg_balance_text;
        public static final int actionText = R.id.fg_action_text;
        public static final int backButton = R.id.fg_back_button;
        public static final int phoneInput = R.id.fg_phone_input;
        public static final int clearButton = R.id.fg_clear_button;
        public static final int submitButton = R.id.fg_submit_button;
        public static final int codeInput = R.id.fg_code_input;
        public static final int playtimeText = R.id.fg_playtime_text;
        public static final int countdownView = R.id.fg_countdown_view;
        public static final int playtimeButton = R.id.fg_playtime_button;
    }

    public static final class StyleRes {
        public static final int dialogTheme = R.style.FgDialog;
        public static final int accountDialogStyle = R.style.FgAccountDialog;
        public static final int playtimeDialogStyle = R.style.FgPlaytimeDialog;
    }

    public static final class DrawableRes {
        public static final int floatIcon = R.drawable.fg_float_icon;
    }
}
