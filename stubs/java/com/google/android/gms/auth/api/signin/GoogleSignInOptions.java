/*
 * Stand-in for Google sign-in's options (not the real library): the server client id asked for.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * This holds no scopes; the library's DEFAULT_SIGN_IN also requests the user's id and basic
     * profile.
     */
    public static final GoogleSignInOptions f = new GoogleSignInOptions(null);

    final String serverClientId;

    private GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static class a {
        private String serverClientId;

        public a(GoogleSignInOptions base) {
            this.serverClientId = base.serverClientId;
        }

        public a a(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions c() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
