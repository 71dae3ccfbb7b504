/*
 * Stand-in for the consume listener (not the real library): the result and the purchase token.
 */
package com.android.billingclient.api;

public interface ac {
    void a(x result, String purchaseToken);
}
