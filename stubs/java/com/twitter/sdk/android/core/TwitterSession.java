package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter Kit's TwitterSession: the account that TwitterAuthClient signed in.
 */
public class TwitterSession {

    private final long userId;
    private final String userName;

    public TwitterSession(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
