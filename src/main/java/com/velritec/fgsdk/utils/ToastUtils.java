/*
 * Message helpers. The Activity methods post a ShowMessageTask to the UI thread, which shows a
 * MessageDialog with a duration of 2000 or the given value. showToastOnLooper shows a real long
 * Toast and can prepare a Looper when called off the UI thread.
 */
package com.velritec.fgsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Activity activity, String text) {
        showToastOnUiThread(activity, text, 2000);
    }

    public static void showToastWithDuration(Activity activity, String text, int duration) {
        showToastOnUiThread(activity, text, duration);
    }

    private static void showToastInternal(Context context, String text, int duration, boolean isUiThread) {
        if (isUiThread) {
            Toast.makeText(context, text, duration).show();
            return;
        }
        // Off the UI thread, a Looper is prepared so the Toast can be created; Looper.loop then
        // blocks this thread until the looper quits.
        Looper.prepare();
        Toast.makeText(context, text, duration).show();
        Looper.loop();
    }

    public static void showToastOnLooper(Context context, String text, boolean isUiThread) {
        showToastInternal(context, text, Toast.LENGTH_LONG, isUiThread);
    }

    private static void showToastOnUiThread(Activity activity, String text, int duration) {
        activity.runOnUiThread(new ShowMessageTask(activity, text, duration));
    }
}
