// Stand-in for Google Sign-In's client (play-services-auth, not served); see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * silentSignIn gives only this process's last account, or fails with SIGN_IN_REQUIRED.
 */
public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return GoogleSignIn.chooser(options);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        return account != null ? Tasks.forResult(account)
                : Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    public Task<Void> signOut() {
        GoogleSignIn.signOut();
        return Tasks.forResult(null);
    }
}
