/*
 * Wraps the Facebook SDK's LoginManager. login registers a callback that turns the sign-in result
 * into ThirdLoginCallback, then starts a sign-in with read permissions. logout clears the Facebook
 * session.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.util.LogUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

/**
 * Facebook sign-in and sign-out for the SDK's account screens.
 */
public class FacebookProxy {

    private static final String TAG = FacebookProxy.class.getSimpleName();

    public static void logout(Context context) {
        LogUtil.i(TAG, "logout");
        LoginManager.getInstance().logOut();
    }

    /**
     * Signs in with the public profile and answers the Facebook user id.
     */
    public static void login(Activity activity, final ThirdLoginCallback callback) {
        LogUtil.i(TAG, "login");
        LoginManager loginManager = LoginManager.getInstance();
        // Registered before logInWithReadPermissions, so the outcome of this sign-in reaches this
        // callback.
        loginManager.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Answers the Facebook user id taken from the access token, which
                // ThirdPlatformTemplate then posts as thirdId.
                callback.onSuccess(result.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
                // Cancel and error both end in onFail. Cancel uses the same "Cancel" text as the
                // chooser dialog.
                callback.onFail("Cancel");
            }

            @Override
            public void onError(FacebookException e) {
                callback.onFail(e.getMessage());
            }
        });
        loginManager.logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }
}
