package com.raldania.sz.google;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.a;
import com.raldania.sz.google.ui.MainActivity;
import com.raldania.sz.google.ui.SplashActivity;
import com.velritec.fgsdk.AppResources;
import com.velritec.stub.SdkServer;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app as Android would, with Robolectric as its host, against the SDK server
 * stand-in on this machine, and prints what the screen shows at each step.
 * mvn -q test -Dtest=StartApp -Daccount=ID,NAME   (the Google account that signs in)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static final int SERVER_PORT = 18765;

    @Test
    public void start() {
        SdkServer.start(SERVER_PORT);
        String[] account = System.getProperty("account", "g-player-1,Player One").split(",", 2);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("[screen] launcher, asks for: " + String.join(",",
                shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(1099, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("[screen] " + next.getComponent().getShortClassName() + ": " + dialogText());

        Intent signIn = await(() -> shadowOf(main).getNextStartedActivityForResult()).intent;
        System.out.println("[screen] Google sign-in (" + signIn.getAction() + ") as " + account[0]);
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(a.EXTRA_ID, account[0]).putExtra(a.EXTRA_NAME, account.length > 1 ? account[1] : ""));

        if (SdkServer.openTimeSeconds > 0) {
            Dialog open = await(() -> ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.playtimeText) != null
                    ? ShadowDialog.getLatestDialog() : null);
            System.out.println("[screen] " + ((TextView) open.findViewById(AppResources.IdRes.playtimeText)).getText()
                    + " " + ((TextView) open.findViewById(AppResources.IdRes.countdownView)).getText());
            // The countdown ticks on the main looper's clock, which only moves when told to; its
            // first tick counts from when the dialog is drawn, so the clock moves a second more.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SdkServer.openTimeSeconds + 1));
        }
        String url = await(() -> shadowOf(main.webView).getLastLoadedUrl());
        if (dialogText() != null) {
            System.out.println("[screen] " + dialogText());
        }
        System.out.println("[screen] game page: " + url);
    }

    /**
     * Runs the main looper, as the device would, until the value is there (10 s at most).
     */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        T result;
        while ((result = value.get()) == null || Boolean.FALSE.equals(result)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    /**
     * The text of the dialog on top, or null when none shows.
     */
    public static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : dialog.toString();
    }
}
