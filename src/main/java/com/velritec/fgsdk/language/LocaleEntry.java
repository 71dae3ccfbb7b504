/*
 * One language choice: code and locale are fixed once it is built, while label stays writable, so
 * the shown name can be replaced.
 */
package com.velritec.fgsdk.language;

import java.util.Locale;

/**
 * 一种可选语言：代码、显示名称与对应的 Locale
 */
public class LocaleEntry {
    public final String code;
    public String label;
    public final Locale locale;

    public LocaleEntry(String code, String label, Locale locale) {
        this.code = code;
        this.label = label;
        this.locale = locale;
    }
}
