// Part of the Firebase Realtime Database stand-in (not served): the placeholder for the server's clock,
// which the in-process tree turns into the time of the write.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
