// Stand-in for App Check's Play Integrity provider factory (not served): it does nothing.
package com.google.firebase.appcheck.playintegrity;

public class PlayIntegrityAppCheckProviderFactory {
    private static final PlayIntegrityAppCheckProviderFactory INSTANCE = new PlayIntegrityAppCheckProviderFactory();

    public static PlayIntegrityAppCheckProviderFactory getInstance() {
        return INSTANCE;
    }
}
