/*
 * Process-wide singleton that holds the chosen language code, saves it in the language
 * SharedPreferences file and applies the matching Locale to resources. init must run first, from
 * the Application, because wrapBaseContext and isFollowingSystem read the static instance
 * directly. Codes map to locales through LocaleRegistry, and each reload refreshes the auto entry
 * with the current system locale. From Android N on, activities get a new configuration context;
 * older versions have their existing resources updated in place.
 */
package com.velritec.fgsdk.utils;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.language.LocaleEntry;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class LanguageManager {
    /**
     * volatile, together with the double-checked lock in init, so every thread sees a fully built
     * instance.
     */
    private static volatile LanguageManager instance;
    private Application application;
    private String languageCode;
    private final String prefsName = "language";
    private final String languageSelectKey = "languageSelect";
    private final String defaultLanguage = "auto";
    /**
     * The map is keyed by language code and starts with the entries LocaleRegistry adds.
     */
    private final Map<String, LocaleEntry> locales = new LocaleRegistry(this);

    public static Context wrapBaseContext(Context baseContext) {
        // Throws NullPointerException if init has not run yet.
        return instance.createLocaleContext(baseContext);
    }

    public static void init(Application application, String defaultLanguage) {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager(application, defaultLanguage);
                }
            }
        }
        // Runs on every init call, not only the first, so the locale is applied again each time.
        instance.ensureLanguage();
    }

    public static boolean isFollowingSystem() {
        return instance.reloadLocale();
    }

    private LanguageManager(Application application, String defaultLanguage) {
        this.application = application;
        // A null default falls back to the saved preference; an empty string is kept here and
        // replaced later by ensureLanguage.
        if (defaultLanguage == null) {
            this.languageCode = loadSavedLanguage(application.getApplicationContext());
        } else {
            this.languageCode = defaultLanguage;
        }
    }

    private boolean saveLanguage(Context context, String language) {
        this.languageCode = language;
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether it worked; the field is already updated
        // even if the write fails.
        return prefs.edit().putString(languageSelectKey, language).commit();
    }

    private Context createLocaleContext(Context baseContext) {
        // From Android N on, the base context is replaced by one built from the changed
        // configuration. Before that, the shared resources are changed in place and the same
        // context is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createConfigContext(baseContext);
        }
        updateResourcesLocale(baseContext);
        return baseContext;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private Context createConfigContext(Context context) {
        Resources resources = context.getResources();
        Locale locale = currentLocale();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    private void ensureLanguage() {
        if (TextUtils.isEmpty(this.languageCode)) {
            this.languageCode = loadSavedLanguage(this.application.getApplicationContext());
        }
        reloadLocale();
    }

    private String currentLanguage() {
        if (TextUtils.isEmpty(this.languageCode)) {
            this.languageCode = loadSavedLanguage(this.application.getApplicationContext());
        }
        return this.languageCode;
    }

    private void updateResourcesLocale(Context context) {
        Resources resources = context.getResources();
        Locale locale = currentLocale();
        Configuration configuration = resources.getConfiguration();
        // Older API versions switch the locale by setting the field and calling
        // updateConfiguration on the existing resources.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @NonNull
    private String loadSavedLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String language = prefs.getString(languageSelectKey, "");
        // A missing or empty value saves auto and returns it, so the next load finds a stored
        // choice.
        if (TextUtils.isEmpty(language)) {
            saveLanguage(context, defaultLanguage);
            return defaultLanguage;
        }
        return language;
    }

    private Locale currentLocale() {
        LocaleEntry entry = this.locales.get(this.languageCode);
        if (entry != null) {
            return entry.locale;
        }
        // Unknown codes fall back to Chinese; for example, a LANGUAGE setting of fr has no entry
        // and lands here.
        return Locale.CHINESE;
    }

    private static Locale systemLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, this is the first entry of the user's locale list; older versions expose
            // a single locale.
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return Resources.getSystem().getConfiguration().locale;
    }

    private void registerLocales() {
        Resources resources = this.application.getApplicationContext().getResources();
        // Replaces the auto entry with the current system locale, so following the system picks up
        // a change after a configuration change.
        this.locales.put("auto", new LocaleEntry("auto", resources.getString(AppResources.StringRes.followSystemLabel), systemLocale()));
    }

    private boolean reloadLocale() {
        // Order matters. auto is refreshed before resources are updated, so an auto code gets the
        // current system locale, and the label is then read again from the newly localized
        // resources.
        registerLocales();
        updateResourcesLocale(this.application.getApplicationContext());
        Objects.requireNonNull(this.locales.get("auto")).label = this.application.getApplicationContext().getResources().getString(AppResources.StringRes.followSystemLabel);
        // True only when the current code is auto, for example on a fresh install with no saved
        // choice and a null default.
        return TextUtils.equals(currentLanguage(), "auto");
    }
}
