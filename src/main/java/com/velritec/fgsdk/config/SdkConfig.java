/*
 * Loads key/value settings from the app asset fgsdkconf.ini into a Properties object and answers
 * lookups by key. getInstance builds a new SdkConfig on every call, so the asset is read again
 * each time. The static instance field holds the latest one. A failed read leaves an empty
 * Properties, so lookups then return null or the given default.
 */
package com.velritec.fgsdk.config;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class SdkConfig {

    private static SdkConfig instance;
    private Properties properties;

    private SdkConfig() {
    }

    private SdkConfig(Context context) {
        properties = new Properties();
        try (InputStream in = context.getResources().getAssets().open("fgsdkconf.ini")) {
            properties.load(new BufferedReader(new InputStreamReader(in)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized static SdkConfig getInstance(Context context) {
        instance = SdkConfigHolder.createInstance(context);
        return instance;
    }

    private final static class SdkConfigHolder {
        private static SdkConfig createInstance(Context context) {
            return new SdkConfig(context);
        }
    }

    public String getProperty(final String key) {
        if (properties == null) {
            return null;
        }
        return properties.getProperty(key, null);
    }

    public String getPropertyWithDefault(final String key, final String defVal) {
        if (properties == null) {
            // Returns null, not defVal, when no Properties object was created.
            return null;
        }
        return properties.getProperty(key, defVal);

    }

}
