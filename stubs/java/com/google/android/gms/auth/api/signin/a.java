/*
 * Stand-in for Google sign-in's entry points (not the real library). No account is remembered
 * between runs, so every login goes through the sign-in intent; the account is read back from the
 * result intent's extras EXTRA_ID and EXTRA_NAME, and a result without them fails with an
 * ApiException whose status code is 12501 (cancelled).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.b;

public class a {
    public static final String EXTRA_ID = "signInAccountId";
    public static final String EXTRA_NAME = "signInAccountName";

    public static c a(Activity activity, GoogleSignInOptions options) {
        return new c(activity, options);
    }

    public static GoogleSignInAccount a(Context context) {
        return null;
    }

    public static com.google.android.gms.c.c<GoogleSignInAccount> a(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null || id.isEmpty()) {
            return new com.google.android.gms.c.c<>(null, new b(12501, "sign in cancelled"));
        }
        return new com.google.android.gms.c.c<>(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_NAME)), null);
    }
}
