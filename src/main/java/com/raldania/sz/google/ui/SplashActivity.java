/*
 * Startup screen built on the SDK's channel permission activity: it asks for the phone-state
 * permission, shows the splash drawable and names MainActivity as the screen to open next.
 */
package com.raldania.sz.google.ui;

import android.Manifest;

import com.raldania.sz.google.R;
import com.velritec.fgsdk.ui.ChannelPermissionActivity;

/**
 * 启动页：申请电话权限后进入游戏主界面
 */
public class SplashActivity extends ChannelPermissionActivity {

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    public Class getTargetActivity() {
        return MainActivity.class;
    }

    @Override
    public int getIconResId() {
        return R.drawable.splash;
    }
}
