// Stand-in for Firebase App Check (not served): installing a provider does nothing.
package com.google.firebase.appcheck;

import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public void installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory factory) {
    }
}
