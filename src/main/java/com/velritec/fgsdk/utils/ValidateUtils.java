/*
 * matches needs the whole string to fit, so any space or extra digit fails.
 */
package com.velritec.fgsdk.utils;

import java.util.regex.Pattern;

public class ValidateUtils {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    /**
     * 大陆手机号：11位数字，以1开头
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
