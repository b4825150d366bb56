/*
 * Stand-in for Facebook login (com.facebook.login.LoginManager), whose AAR is not usable here.
 * There is no one to ask, so a login succeeds at once, on the calling thread: it makes a new
 * token for this stand-in's own user (one random id per process) holding the asked permissions,
 * makes it current and answers the registered callback. logOut clears the current token.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Random;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static final String USER_ID = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callbackManager is ignored; the SDK registers the callback with it.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // No login screen as in the SDK: the callback answers before this returns.
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), USER_ID, new HashSet<>(permissions));
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
