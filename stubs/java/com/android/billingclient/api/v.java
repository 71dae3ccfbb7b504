/*
 * Stand-in for the billing flow parameters (not the real library): the product to buy.
 */
package com.android.billingclient.api;

public class v {
    final ag product;

    private v(ag product) {
        this.product = product;
    }

    public static a k() {
        return new a();
    }

    public static class a {
        private ag product;

        public a a(ag product) {
            this.product = product;
            return this;
        }

        public v a() {
            return new v(product);
        }
    }
}
