/*
 * Wraps ConnectivityManager for one activity. isNetworkAvailable reports whether the active
 * network is available and, as a side step, records whether mobile data or Wi-Fi is connected or
 * connecting. openNetworkSettings sends the user to system settings and expects a result. The
 * recorded type is held in a private field.
 */
package com.velritec.fgsdk.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * 网络助手类
 */
public class NetworkHelper {
    private Activity activity;
    private ConnectivityManager connectivityManager;
    /**
     * Null until refreshNetworkType sees a connected or connecting network; it is not reset when
     * both go down, so it keeps the last type seen.
     */
    private NetworkType networkType;

    public NetworkHelper(Activity activity) {
        this.activity = activity;
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 网络类型
     */
    public enum NetworkType {
        GPRS, WIFI
    }

    /**
     * 更新当前网络类型
     */
    private void refreshNetworkType() {
        // A device without mobile radio (or Wi-Fi) has no network info of that type.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State gprs = mobileInfo == null ? null : mobileInfo.getState();
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
        if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
            networkType = NetworkType.GPRS;
        }
        // Wi-Fi is checked second, so when both are up the type ends as WIFI.
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            networkType = NetworkType.WIFI;
        }
    }

    /**
     * 打开网络设置
     */
    public void openNetworkSettings(int requestCode) {
        Intent intent;
        // Above API 10 the general settings screen opens; older versions target the wireless
        // settings activity by component name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_VIEW);
        }
        // The result comes back to the activity with the given request code.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取网络状态
     */
    public boolean isNetworkAvailable() {
        boolean ret = false;
        // No active network means false; otherwise the active network's available flag decides the
        // result.
        ret = null != connectivityManager.getActiveNetworkInfo() ? connectivityManager.getActiveNetworkInfo().isAvailable() : ret;
        // The refresh runs after the check and does not change the returned value.
        refreshNetworkType();
        return ret;
    }
}
