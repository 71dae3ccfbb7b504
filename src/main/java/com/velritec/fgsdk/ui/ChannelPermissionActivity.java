/*
 * Start-up activity that shows an icon screen, asks for the permissions a subclass lists, then
 * starts the subclass's target activity and finishes itself. Subclasses supply the permission
 * list, the target class and the icon resource. onCreate drives the request through a
 * PermissionUtils builder chain. Permission results and the return from the settings screen are
 * both passed back to that same PermissionUtils object, and its callback ends in
 * launchTargetActivity. The back key is intercepted to offer an exit dialog instead of leaving.
 */
package com.velritec.fgsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.utils.PermissionDialog;
import com.raldania.gamecenter.permission.PermissionUtils;

/**
 * 渠道权限申请启动Activity
 */
public abstract class ChannelPermissionActivity extends ChannelBaseActivity {
    private String[] permissions;
    /**
     * Holds this activity so the launch intent can use it as its context.
     */
    private Activity activity;
    private PermissionUtils permissionUtils;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings-screen request code is passed on; results for other request codes are
        // ignored.
        if (null != permissionUtils) {
            switch (requestCode) {
                case PermissionUtils.SETTINGS_REQUEST_CODE:
                    permissionUtils.onActivityResult();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(AppResources.LayoutRes.permissionLayout);
        ImageView iconImageView = findViewById(AppResources.IdRes.permissionIcon);
        // Zero means no icon, so the layout's own image stays.
        if (getIconResId() != 0) {
            iconImageView.setImageResource(getIconResId());
        }
        permissions = getPermissions();
        permissionUtils = PermissionUtils.getInstance(this);
        // If there is no PermissionUtils instance or the list is empty, the target activity is
        // launched straight away.
        if (permissionUtils != null && permissions.length > 0) {
            permissionUtils
                    .permission(permissions)
                    .allowRationale(true)
                    .rationale(new PermissionUtils.Rationale())
                    .callback(new PermissionUtils.PermissionHandler() {
                        @Override
                        public void onFinish(boolean success) {
                            // The success flag is ignored, so a denial still leads on to the
                            // target activity.
                            launchTargetActivity();
                        }
                    })
                    .start();
        } else {
            launchTargetActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showExitDialog();
            // Returning true consumes the back key, so the activity is not closed directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取是否需要权限申请
     *
     * @return 需要申请的权限列表
     */
    public abstract String[] getPermissions();

    /**
     * 获取要启动的目标activity
     *
     * @return activity类
     */
    public abstract Class getTargetActivity();

    /**
     * 获取应用程序icon的资源id
     *
     * @return icon的资源id
     */
    public abstract int getIconResId();

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the call is passed on; the request code and the grant arrays are not handed over.
        if (null != permissionUtils) {
            permissionUtils.requestPermissionResult();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 启动目标界面
     */
    final void launchTargetActivity() {
        Intent intent = new Intent(activity, getTargetActivity());
        startActivity(intent);
        // Zero animation resources make the switch to the target look instant.
        overridePendingTransition(0, 0);
        // Finishing removes this screen from the back stack, so pressing back in the target does
        // not return here.
        finish();
    }

    /**
     * 展示退出对话框
     */
    private void showExitDialog() {
        final PermissionDialog dialog = new PermissionDialog(this);
        dialog.show(getString(AppResources.StringRes.exitTitle),
                getString(AppResources.StringRes.exitMessage),
                getString(AppResources.StringRes.exitButton),
                view -> exitApp(view),
                view -> dismissDialog(dialog, view));
    }

    /**
     * 退出应用
     */
    private void exitApp(View view) {
        finish();
        // Killing the process after finish ends the whole app, not only this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 关闭对话框
     */
    private static void dismissDialog(PermissionDialog dialog, View view) {
        dialog.dismiss();
    }
}
