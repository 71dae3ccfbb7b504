/*
 * Stand-in for the product-details query listener (not the real library).
 */
package com.android.billingclient.api;

import java.util.List;

public interface ab {
    void a(x result, List list);
}
