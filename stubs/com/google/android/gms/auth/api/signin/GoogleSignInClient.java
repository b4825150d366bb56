/*
 * Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms.auth.api.signin).
 * There is no one to ask, so a sign-in succeeds at once with this stand-in's own account (one
 * random id per process); signOut forgets the signed-in account.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

import java.util.Random;

public class GoogleSignInClient {

    private static final String ACCOUNT_ID = String.valueOf(100000000000L + new Random().nextInt(Integer.MAX_VALUE));

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignIn.signedInAccount = new GoogleSignInAccount(ACCOUNT_ID);
        return new Task<>(GoogleSignIn.signedInAccount, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInAccount = null;
        return new Task<>(null, null);
    }
}
