/*
 * Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms.auth.api.signin).
 * There is no one to ask, so a sign-in succeeds at once with this stand-in's own account (one
 * random id per process, or the one a test's own signInAs picks); signOut forgets the signed-in
 * account.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

import java.util.Random;

public class GoogleSignInClient {

    private static String accountId = String.valueOf(100000000000L + new Random().nextInt(Integer.MAX_VALUE));

    /** For tests: later sign-ins answer with this account id. */
    public static void signInAs(String id) {
        accountId = id;
    }

    /**
     * Succeeds even when no one signed in before, unlike the SDK, whose silent sign-in then fails.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignIn.signedInAccount = new GoogleSignInAccount(accountId);
        return new Task<>(GoogleSignIn.signedInAccount, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInAccount = null;
        return new Task<>(null, null);
    }
}
