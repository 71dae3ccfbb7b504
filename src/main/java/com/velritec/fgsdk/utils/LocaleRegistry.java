/*
 * Insertion-ordered map from language code to LocaleEntry, filled with auto, simplified Chinese,
 * traditional Chinese for Taiwan and English. The auto entry starts with the JVM default locale,
 * and LanguageManager replaces it on reload.
 */
package com.velritec.fgsdk.utils;

import com.velritec.fgsdk.language.LocaleEntry;

import java.util.LinkedHashMap;
import java.util.Locale;

class LocaleRegistry extends LinkedHashMap<String, LocaleEntry> {
    final LanguageManager manager;

    LocaleRegistry(LanguageManager manager) {
        this.manager = manager;

        put("auto", new LocaleEntry("auto", "跟随系统", Locale.getDefault()));
        put("cn", new LocaleEntry("cn", "简体中文", Locale.SIMPLIFIED_CHINESE));
        put("tw", new LocaleEntry("tw", "繁體中文（台灣）", Locale.TRADITIONAL_CHINESE));
        put("en", new LocaleEntry("en", "English", Locale.ENGLISH));
    }
}
