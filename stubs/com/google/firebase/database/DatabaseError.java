// Stand-in for Firebase Realtime Database's error (not served); the in-process stand-in raises none.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
