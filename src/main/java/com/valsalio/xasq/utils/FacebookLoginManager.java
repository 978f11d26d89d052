package com.valsalio.xasq.utils;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.ui.login.OtherLoginBean;

import java.util.Collections;

/**
 * Facebook sign-in: logs in through the SDK's LoginManager and hands the account's profile to the
 * listener as an OtherLoginBean tagged with its platform code.
 */
public class FacebookLoginManager {
    private static volatile FacebookLoginManager instance = null;

    private LoginManager loginManager;

    public static FacebookLoginManager getInstance() {
        if (instance == null) {
            synchronized (FacebookLoginManager.class) {
                if (instance == null) {
                    instance = new FacebookLoginManager();
                }
            }
        }
        return instance;
    }

    public interface LoginSuccessListener {
        void setOnLoginSuccessListener(OtherLoginBean facebookLoginBean);
    }

    public void initData() {
        loginManager = LoginManager.getInstance();
    }

    // The callback is registered on the caller's CallbackManager, whose onActivityResult the
    // activity forwards to; each request replaces the previous listener.
    public void reqRegisterFaceBook(Activity activity, CallbackManager callbackManager, LoginSuccessListener mListener) {
        loginManager.registerCallback(callbackManager, loginResult -> {
            Profile profile = Profile.getCurrentProfile();
            OtherLoginBean facebookLoginBean = new OtherLoginBean();
            facebookLoginBean.platCode = Constants.otherLoginFacebook;
            facebookLoginBean.openId = profile.getId();
            facebookLoginBean.nickName = profile.getName();
            facebookLoginBean.headImg = profile.getProfilePictureUri(200, 200).toString();
            mListener.setOnLoginSuccessListener(facebookLoginBean);
        });
        loginManager.logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }
}
