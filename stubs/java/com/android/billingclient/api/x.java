/*
 * Stand-in for the billing result (not the real library): a() is the response code, 0 for OK,
 * 1 user cancelled, -1 service disconnected, 8 item not owned.
 */
package com.android.billingclient.api;

public class x {
    private final int code;

    x(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
