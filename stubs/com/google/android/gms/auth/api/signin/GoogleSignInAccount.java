// Stand-in for Google Sign-In's account (play-services-auth, not served): the chosen Google
// account; its id token is "google-id-token:<email>", which the Firebase Auth stand-in reads.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, boolean withIdToken) {
        this.email = email;
        this.idToken = withIdToken ? "google-id-token:" + email : null;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
