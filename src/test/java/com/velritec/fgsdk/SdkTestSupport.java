package com.velritec.fgsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.raldania.sz.google.StartApp;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.config.SdkConfig;
import com.velritec.stub.SdkServer;

import java.lang.reflect.Field;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the tests share: the SDK server stand-in, an activity the SDK runs on, settings changed for
 * one test (FGSDKApi.onCreate reads the real ones again), and the buttons of the dialog on top.
 */
public class SdkTestSupport {

    public static Activity sdkActivity() {
        SdkServer.start(StartApp.SERVER_PORT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FGSDKApi.onCreate(activity);
        return activity;
    }

    public static void setConfig(String key, String value) throws Exception {
        Field config = FGSDKApi.class.getDeclaredField("config");
        config.setAccessible(true);
        Field properties = SdkConfig.class.getDeclaredField("properties");
        properties.setAccessible(true);
        ((Properties) properties.get(config.get(null))).setProperty(key, value);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Clicks a button (DialogInterface.BUTTON_POSITIVE, ...) of the alert dialog on top.
     */
    public static void click(int which) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
