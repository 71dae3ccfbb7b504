/*
 * Abstract Application base that a subclass must name in the manifest. On creation it reads the
 * SDK configuration, starts LanguageManager with the configured language, then lets the subclass
 * set third-party parameters. Configuration changes apply the locale again through
 * LanguageManager.
 */
package com.velritec.fgsdk.ui;

import android.app.Application;
import android.content.res.Configuration;

import com.velritec.fgsdk.config.SdkConfig;
import com.velritec.fgsdk.utils.LanguageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 渠道应用程序基类方法，需要继承后再在AndroidManifest.xml里指定
 */
public abstract class FGApplication extends Application {

    /**
     * 设置第三方参数，在子类中根据第三方要求覆写即可
     */
    protected abstract void initTPParams();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called for its side effect of refreshing the system locale and updating resources; the
        // returned flag is discarded.
        LanguageManager.isFollowingSystem();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //获取相关配置参数
        SdkConfig sdkConfig = SdkConfig.getInstance(getApplicationContext());

        //初始化语言管理器
        LanguageManager.init(this, sdkConfig.getProperty("LANGUAGE").toLowerCase());

        // Runs after LanguageManager.init, so the locale is already set when subclass setup runs.
        initTPParams();
        initReserved();
        disableHiddenApiWarning();
    }

    /**
     * Works through reflection on framework internals. It first makes a PackageParser$Package
     * constructor accessible, then sets ActivityThread's mHiddenApiWarningShown flag to true, so
     * the hidden API warning counts as already shown. Each step has its own try, so a failure in
     * the first does not skip the second.
     */
    private void disableHiddenApiWarning() {
        try {
            Class.forName("android.content.pm.PackageParser$Package")
                    .getDeclaredConstructor(String.class)
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method activityThreadClassMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            activityThreadClassMethod.setAccessible(true);
            Object activityThread = activityThreadClassMethod.invoke(null);
            Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initReserved() {
        //do nothing
    }
}
