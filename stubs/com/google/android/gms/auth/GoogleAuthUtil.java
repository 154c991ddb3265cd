// Stand-in for GoogleAuthUtil (play-services-auth, not served), from which the Drive client's
// GoogleAccountCredential takes OAuth tokens: the token is "oauth-token:<account name>".
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) {
        return "oauth-token:" + accountName;
    }

    public static void clearToken(Context context, String token) {
    }
}
