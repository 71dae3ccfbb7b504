/*
 * Stand-in for the Google sign-in client (not the real library): its intent asks the host for a
 * sign-in; whoever answers it returns a result intent carrying the account's id and name.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class c {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    c(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent a() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("callingPackage", context.getPackageName());
    }
}
