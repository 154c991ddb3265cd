// Stand-in for play-services-auth's GooglePlayServicesAvailabilityException (not served), named by
// GoogleAccountCredential.
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Unlike the library's exception, this one takes no message, so getMessage gives null.
 */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, Intent intent) {
        super(intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
