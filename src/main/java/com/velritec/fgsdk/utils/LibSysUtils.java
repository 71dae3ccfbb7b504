package com.velritec.fgsdk.utils;

public class LibSysUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static String FormatString(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * Only "true", in any case, is true; null and anything else are false.
     */
    public static boolean toBoolean(String value) {
        return Boolean.parseBoolean(value);
    }
}
