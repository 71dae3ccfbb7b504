/*
 * Request-signing helpers. buildSignString joins a JSON object's fields as key=value pairs sorted
 * by key and separated by &, and md5 turns a string into a lowercase hex MD5 digest.
 * PhoneLoginDialog combines the two to build its sign field.
 */
package com.velritec.fgsdk.utils;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUtils {
    public static String md5(String string) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // it.
            byte[] btInput = string.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            // Two hex characters per byte, so 16 digest bytes give a 32-character string.
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                // The unsigned shift plus the mask gives the high nibble; for example, byte 0xA5
                // yields a, then 5.
                str[k++] = hexDigits[(b >>> 4) & 15];
                str[k++] = hexDigits[b & 15];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure returns null after printing the stack trace.
            e.printStackTrace();
            return null;
        }
    }

    public static String buildSignString(JSONObject object) {
        String sign = null;
        // A null or empty object returns null.
        if (object != null && object.length() > 0) {
            Iterator<String> iterator = object.keys();
            String[] keys = new String[object.length()];
            int j = 0;
            while (iterator.hasNext()) {
                keys[j] = iterator.next();
                j++;
            }
            // Sorting makes the result independent of key order; for example, {b:2,a:1} becomes
            // a=1&b=2.
            Arrays.sort(keys);
            try {
                // getString turns numbers into text, so a millisecond time is signed as its
                // decimal digits.
                sign = keys[0] + "=" + object.getString(keys[0]);
                for (int i = 1; i < keys.length; i++) {
                    sign = sign + "&" + keys[i] + "=" + object.getString(keys[i]);
                }
            } catch (JSONException e) {
                // On a failure, the string built so far is returned.
                e.printStackTrace();
            }
        }
        return sign;
    }
}
