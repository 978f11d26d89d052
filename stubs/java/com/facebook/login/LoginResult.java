package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's LoginResult: tells a callback that the sign-in succeeded; the
 * account is then Profile.getCurrentProfile().
 */
public class LoginResult {

    LoginResult() {
    }
}
