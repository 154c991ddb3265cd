package com.example.eschoolrpg;

import android.content.Context;

import io.objectbox.BoxStore;

/**
 * Holds the app's one ObjectBox store. Every repository calls init, so only the first call builds
 * the store (in the app's files dir); later calls keep it.
 */
public class ObjectBoxManager {
    private static volatile BoxStore boxStore;

    public static synchronized void init(Context context) {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
        }
    }

    public static BoxStore get() {
        return boxStore;
    }
}
