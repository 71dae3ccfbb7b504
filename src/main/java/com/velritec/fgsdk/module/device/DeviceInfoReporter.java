/*
 * Gathers phone identifiers, config ids and screen details into one JSON object, signs part of it,
 * and posts it to the server's mobilevice endpoint. getInstance must run first: it stores the
 * Activity in a static field, which the static helpers and reportDeviceInfo read, and it keeps one
 * shared reporter. When the request's callback runs, DeviceReportCallback saves the sent JSON in
 * the fg_device_info store.
 */
package com.velritec.fgsdk.module.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.http.HttpRequest;
import com.velritec.fgsdk.utils.NativeInfoStore;
import com.velritec.fgsdk.utils.SignUtils;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("MissingPermission")
public class DeviceInfoReporter {
    private static Activity activity;
    private static DeviceInfoReporter instance;
    private TelephonyManager telephonyManager;
    String reportKey = "android_device_info";

    public static DeviceInfoReporter getInstance(Activity activity) {
        // The Activity is replaced on every call, even when the reporter already exists.
        DeviceInfoReporter.activity = activity;
        if (instance == null) {
            instance = new DeviceInfoReporter();
        }
        return instance;
    }

    public static String getScreenSize() {
        WindowManager wm = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Gives width and height in pixels joined by an asterisk, for example 1080*2340.
        return size.x + "*" + size.y;
    }

    public static String getBoardManufacturer() {
        // Board and manufacturer are joined by two spaces.
        return Build.BOARD + "  " + Build.MANUFACTURER;
    }


    public static String getModel() {
        return Build.MODEL;
    }

    public void reportDeviceInfo() {
        // Without READ_PHONE_STATE the method only asks for it, with request code 1009, and sends
        // nothing, so the report needs another call once the permission is granted.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1009);
        } else {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) activity.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            }
            NativeInfoStore nativeInfoStore = new NativeInfoStore(activity, "fg_device_info");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
                jsonObject.put("deviceId", telephonyManager.getDeviceId());
                jsonObject.put("simserialNumber", telephonyManager.getSimSerialNumber());
                jsonObject.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
                // The sign string is built from the four fields put so far: sdkappid, deviceId,
                // simserialNumber and channel_id. Fields added below are not part of it.
                String plainText = SignUtils.buildSignString(jsonObject);
                plainText += "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
                // The sign is the MD5 of the built sign string followed by &key= and the
                // FG_APP_KEY value.
                jsonObject.put("sign", SignUtils.md5(plainText));
                // The username is added only when a logged-in user record is stored, in the
                // default store where the login keeps it.
                String userRecord = new NativeInfoStore(activity).get("fg_user_info");
                if (userRecord != null) {
                    JSONObject userInfo = new JSONObject(userRecord);
                    jsonObject.put("username", userInfo.getString("username"));
                }
                jsonObject.put("phoneno", telephonyManager.getLine1Number());
                jsonObject.put("phonemodel", getModel());
                jsonObject.put("phonebrand", getBoardManufacturer());
                jsonObject.put("metrics", getScreenSize());
                jsonObject.put("android_version", Build.VERSION.SDK);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The callback gets this same JSON object, so what it stores is what was posted.
            new HttpRequest().url(FGSDKApi.getConfig("API_URL") + "/api/appsdk/mobilevice")
                    .params(jsonObject)
                    .post(new DeviceReportCallback(this, nativeInfoStore, jsonObject));
        }
    }

    private TimerTask timerTask = new ReportTimerTask(this);
}
