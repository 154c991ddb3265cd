// Stand-in for play-services-auth's GoogleAuthException (not served), named by GoogleAccountCredential.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
}
