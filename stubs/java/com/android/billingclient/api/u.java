/*
 * Stand-in for the billing connection listener (not the real library): a() when the service
 * disconnects, a(x) when the connection is set up.
 */
package com.android.billingclient.api;

public interface u {
    void a();

    void a(x result);
}
