/*
 * Stand-in for the consume parameters (not the real library): purchase token and payload.
 */
package com.android.billingclient.api;

public class aa {
    final String token;
    final String payload;

    private aa(String token, String payload) {
        this.token = token;
        this.payload = payload;
    }

    public static a c() {
        return new a();
    }

    public static class a {
        private String token;
        private String payload;

        public a a(String token) {
            this.token = token;
            return this;
        }

        public a b(String payload) {
            this.payload = payload;
            return this;
        }

        public aa a() {
            // A null token passes here; the library's ConsumeParams builder throws
            // IllegalArgumentException when no purchase token was set.
            return new aa(token, payload);
        }
    }
}
