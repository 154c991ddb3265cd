// Stand-in for Firebase Auth's user (not served): the uid is the first 28 hex digits of the
// SHA-256 of the lower-cased email, so the same account always gets the same uid.
package com.google.firebase.auth;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class FirebaseUser {
    private final String email;
    private final String uid;

    FirebaseUser(String email) {
        this.email = email;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            uid = String.format("%064x", new BigInteger(1, hash)).substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
