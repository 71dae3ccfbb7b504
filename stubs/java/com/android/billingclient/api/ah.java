/*
 * Stand-in for the product-details query parameters (not the real library): ids and type.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class ah {
    final List ids;
    final String type;

    private ah(List ids, String type) {
        this.ids = ids;
        this.type = type;
    }

    public static a c() {
        return new a();
    }

    public static class a {
        private List ids = new ArrayList();
        private String type;

        public a a(List ids) {
            this.ids = new ArrayList(ids);
            return this;
        }

        public a a(String type) {
            this.type = type;
            return this;
        }

        public ah a() {
            // A null type passes here; the library's builder rejects a missing product type with
            // IllegalArgumentException.
            return new ah(ids, type);
        }
    }
}
