package com.raldania.gamecenter.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.utils.PermissionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that are not granted yet and tells the handler whether all of them
 * were granted in the end.
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 1099;
    public static final int SETTINGS_REQUEST_CODE = 1100;
    private final Activity activity;
    private String[] permissions = new String[0];
    private boolean allowRationale;
    private Rationale rationale;
    private PermissionHandler handler;

    public interface PermissionHandler {
        void onFinish(boolean success);
    }

    private PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public static PermissionUtils getInstance(Activity activity) {
        return new PermissionUtils(activity);
    }

    public PermissionUtils permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionUtils allowRationale(boolean allowRationale) {
        this.allowRationale = allowRationale;
        return this;
    }

    public PermissionUtils rationale(Rationale rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionUtils callback(PermissionHandler handler) {
        this.handler = handler;
        return this;
    }

    public void start() {
        String[] denied = denied();
        if (denied.length == 0) {
            handler.onFinish(true);
        } else {
            ActivityCompat.requestPermissions(activity, denied, REQUEST_CODE);
        }
    }

    /**
     * The answer to the request: all granted finishes; a denial shows the rationale when it is
     * allowed, and otherwise finishes without the permissions.
     */
    public void requestPermissionResult() {
        if (denied().length == 0) {
            handler.onFinish(true);
        } else if (allowRationale && rationale != null) {
            rationale.show(this, activity);
        } else {
            handler.onFinish(false);
        }
    }

    /**
     * Back from the app's settings screen that the rationale opened: checks again and finishes.
     */
    public void onActivityResult() {
        handler.onFinish(denied().length == 0);
    }

    private String[] denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * Tells why the permissions are needed: its button opens the app's settings screen, the other
     * goes on without them.
     */
    public static class Rationale {
        void show(PermissionUtils utils, Activity activity) {
            PermissionDialog dialog = new PermissionDialog(activity);
            dialog.show(activity.getString(AppResources.StringRes.permissionTitle),
                    activity.getString(AppResources.StringRes.permissionMessage),
                    activity.getString(AppResources.StringRes.permissionSettings),
                    view -> {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                    },
                    view -> {
                        dialog.dismiss();
                        utils.handler.onFinish(false);
                    });
        }
    }
}
