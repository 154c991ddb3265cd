// Stand-in for Google Sign-In (play-services-auth, not served). Its sign-in screen is the platform
// account chooser; the host answers it with AccountManager.KEY_ACCOUNT_NAME, and that account is
// signed in and granted the scopes that the last chooser was opened for. The last account and the
// scopes granted to each account are kept in this process.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GoogleSignIn {
    private static final Map<String, Set<Scope>> granted = new HashMap<>();
    private static GoogleSignInOptions pending = GoogleSignInOptions.DEFAULT_SIGN_IN;
    private static GoogleSignInAccount last;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return last;
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        granted.computeIfAbsent(name, k -> new HashSet<>()).addAll(pending.scopes);
        last = new GoogleSignInAccount(name, pending.idToken);
        return Tasks.forResult(last);
    }

    public static synchronized boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && granted.getOrDefault(account.getEmail(), new HashSet<>()).containsAll(Arrays.asList(scopes));
    }

    /** The result comes to the Activity with requestCode; getSignedInAccountFromIntent grants. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account, Scope... scopes) {
        GoogleSignInOptions options = new GoogleSignInOptions(account.getIdToken() != null, new HashSet<>(Arrays.asList(scopes)));
        activity.startActivityForResult(chooser(options), requestCode);
    }

    static synchronized Intent chooser(GoogleSignInOptions options) {
        pending = options;
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
    }

    static synchronized void signOut() {
        last = null;
    }
}
