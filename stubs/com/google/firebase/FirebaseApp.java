// Stand-in for Firebase's app (not served): initialising it does nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
