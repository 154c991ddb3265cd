// Stand-in for Firebase Auth (not served): a Google credential signs in the account that its id
// token ("google-id-token:<email>", from the Google Sign-In stand-in) names.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Set<String> signedInBefore = new HashSet<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.idToken;
        if (token == null || !token.startsWith("google-id-token:")) {
            return Tasks.forException(new IllegalArgumentException("Invalid Google id token"));
        }
        currentUser = new FirebaseUser(token.substring("google-id-token:".length()));
        return Tasks.forResult(new AuthResult(signedInBefore.add(currentUser.getUid())));
    }
}
