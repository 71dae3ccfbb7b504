/*
 * Stand-in for the purchases-updated listener (not the real library).
 */
package com.android.billingclient.api;

import java.util.List;

public interface af {
    void a(x result, List list);
}
