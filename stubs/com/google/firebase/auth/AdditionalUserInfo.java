// Stand-in for Firebase Auth's additional user info (not served).
package com.google.firebase.auth;

public interface AdditionalUserInfo {
    boolean isNewUser();
}
