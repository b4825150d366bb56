/*
 * Wraps Google Sign-In. login and logout both build a client with the default sign-in options;
 * login reports the account id through ThirdLoginCallback, and logout signs that client out.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.util.LogUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Google sign-in and sign-out for the SDK's account screens.
 */
public class GoogleProxy {

    private static final String TAG = GoogleProxy.class.getSimpleName();

    public static void logout(Context context) {
        LogUtil.i(TAG, "logout");
        getClient(context).signOut();
    }

    /**
     * Signs in and answers the Google account id.
     */
    public static void login(Activity activity, final ThirdLoginCallback callback) {
        LogUtil.i(TAG, "login");
        // silentSignIn returns a Task. Its result arrives in onComplete, holding either the
        // account or an exception.
        getClient(activity).silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    callback.onSuccess(task.getResult().getId());
                } else {
                    // On failure the message is the exception's string form, or the text "null"
                    // when the task carries no exception.
                    callback.onFail(String.valueOf(task.getException()));
                }
            }
        });
    }

    private static GoogleSignInClient getClient(Context context) {
        // A new client is built on each call, and every client uses the same options.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        return GoogleSignIn.getClient(context, options);
    }
}
