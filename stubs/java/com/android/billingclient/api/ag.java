/*
 * Stand-in for a product's details (not the real library): the product id and its type.
 */
package com.android.billingclient.api;

public class ag {
    final String productId;
    final String type;

    ag(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }
}
