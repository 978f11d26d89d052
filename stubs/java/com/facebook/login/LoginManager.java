package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager: Facebook's sign-in can't be reached here, so a
 * log-in signs in one fixed stand-in account at once and reports it on the main thread.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static final String STAND_IN_ID = "1000000000000001";
    private static final String STAND_IN_NAME = "Facebook Stand-in";

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Profile.setCurrentProfile(new Profile(STAND_IN_ID, STAND_IN_NAME));
        FacebookCallback<LoginResult> target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(new LoginResult()));
        }
    }
}
