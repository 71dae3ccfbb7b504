/*
 * Posts a signed request to the server's openprep endpoint and can show a dialog with a date text
 * and a countdown that the user cannot dismiss. requestOpenPrep must run before closeDialog,
 * because it stores the EntryCallback in a static field that closeDialog calls, and each call
 * replaces that field. The response goes to OpenPrepCallback. The countdown-end listener gets the
 * dialog and the response JSON.
 */
package com.velritec.fgsdk.module.playtime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.http.HttpRequest;
import com.velritec.fgsdk.module.login.eLogin;
import com.velritec.fgsdk.ui.myview.cv.CountdownView;
import com.velritec.fgsdk.utils.LibSysUtils;
import com.velritec.fgsdk.utils.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaytimeNotifier {

    private static EntryCallback callback;

    public static void requestOpenPrep(Activity activity,
                                       String sdkAppId,
                                       eLogin channel,
                                       final EntryCallback callback) {
        // The parameter shadows the static field, so the class name is needed to set the field.
        PlaytimeNotifier.callback = callback;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            // A non-empty CHANNEL_TYPE config overrides the channel's ordinal as the type.
            String type = FGSDKApi.getConfig("CHANNEL_TYPE");
            if (type != null && !type.isEmpty()) {
                jsonObject.put("type", type);
            } else {
                jsonObject.put("type", channel.getOrdinal());
            }
            String plainText = SignUtils.buildSignString(jsonObject);
            plainText += "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
            jsonObject.put("sign", SignUtils.md5(plainText));
        } catch (JSONException e) {
            e.printStackTrace();
            // Nulling the object on a JSON error keeps the request from being sent.
            jsonObject = null;
        }
        if (jsonObject != null) {
            new HttpRequest().url(FGSDKApi.getConfig("API_URL") + "/api/appsdk/openprep")
                    .params(jsonObject)
                    .post(new OpenPrepCallback(callback, activity));
        }
    }

    static void showPlaytimeDialog(Activity activity, JSONObject jsonObject) {
        final Dialog dialog = new Dialog(activity, AppResources.StyleRes.playtimeDialogStyle);
        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("ResourceType") View playtimeView = inflater.inflate(AppResources.LayoutRes.playtimeDialog, null);
        Button button = playtimeView.findViewById(AppResources.IdRes.playtimeButton);
        TextView textView = playtimeView.findViewById(AppResources.IdRes.playtimeText);
        String format = activity.getString(AppResources.StringRes.playtimeFormat);
        // The format string gets the response date, and a missing date becomes an empty string.
        textView.setText(LibSysUtils.FormatString(format, jsonObject.optString("date")));
        // The response time is in seconds: time 90 gives 90000 ms, and a missing time gives 0.
        long millisecond = jsonObject.optLong("time") * 1000;
        CountdownView timerView = playtimeView.findViewById(AppResources.IdRes.countdownView);
        timerView.start(millisecond);
        timerView.setOnCountdownEndListener(new CountdownFinishListener(dialog, jsonObject));
        dialog.setContentView(playtimeView);
        // Neither touching outside nor the back key closes the dialog. It closes only through the
        // countdown-end listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    static void closeDialog(Dialog dialog, JSONObject jsonObject) {
        // The stored callback gets the response JSON before the dialog is dismissed. The callback
        // is null if requestOpenPrep never ran, and then this call throws.
        callback.entrySuccess(jsonObject);
        dialog.dismiss();
    }
}
