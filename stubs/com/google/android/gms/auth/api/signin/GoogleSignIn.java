/*
 * Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn), whose AAR
 * is not usable here. It keeps the signed-in account of the process; see GoogleSignInClient.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {

    static GoogleSignInAccount signedInAccount;

    /**
     * The options are ignored here, unlike the SDK's client, which signs in with them.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }
}
