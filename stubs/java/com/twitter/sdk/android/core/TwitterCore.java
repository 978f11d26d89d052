package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter Kit's TwitterCore: keeps the signed-in session and gives the API client
 * that acts for it.
 */
public class TwitterCore {

    private static final TwitterCore INSTANCE = new TwitterCore();

    private volatile TwitterSession activeSession;

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }

    public TwitterApiClient getApiClient() {
        return new TwitterApiClient(activeSession);
    }
}
