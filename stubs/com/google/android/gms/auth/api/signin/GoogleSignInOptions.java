// Stand-in for Google Sign-In's options (play-services-auth, not served): whether an id token is
// asked for, and the scopes that a sign-in grants.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * requestIdToken ignores the server client id and requestEmail does nothing, unlike the library,
 * which puts both into the sign-in request.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, new HashSet<>());
    final boolean idToken;
    final Set<Scope> scopes;

    GoogleSignInOptions(boolean idToken, Set<Scope> scopes) {
        this.idToken = idToken;
        this.scopes = scopes;
    }

    public static final class Builder {
        private boolean idToken;
        private final Set<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            idToken = options.idToken;
            scopes = new HashSet<>(options.scopes);
        }

        public Builder requestIdToken(String serverClientId) {
            idToken = true;
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idToken, scopes);
        }
    }
}
