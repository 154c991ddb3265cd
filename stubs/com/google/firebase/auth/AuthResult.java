// Stand-in for Firebase Auth's sign-in result (not served): tells whether the user is new.
package com.google.firebase.auth;

public class AuthResult {
    private final boolean newUser;

    AuthResult(boolean newUser) {
        this.newUser = newUser;
    }

    public AdditionalUserInfo getAdditionalUserInfo() {
        return () -> newUser;
    }
}
