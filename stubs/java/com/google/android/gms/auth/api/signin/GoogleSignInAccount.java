/*
 * Stand-in for a signed-in Google account (not the real library): id and display name.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String a() {
        return id;
    }

    public String e() {
        return displayName;
    }
}
