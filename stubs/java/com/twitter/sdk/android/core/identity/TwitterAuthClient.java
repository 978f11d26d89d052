package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for the Twitter Kit's TwitterAuthClient: Twitter's sign-in page can't be reached here,
 * so authorize signs in one fixed stand-in account at once and reports it on the main thread.
 */
public class TwitterAuthClient {

    private static final int REQUEST_CODE = 140;
    private static final long STAND_IN_USER_ID = 1000000001L;
    private static final String STAND_IN_USER_NAME = "Twitter Stand-in";

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session = new TwitterSession(STAND_IN_USER_ID, STAND_IN_USER_NAME);
        TwitterCore.getInstance().setActiveSession(session);
        new Handler(Looper.getMainLooper()).post(() -> callback.success(new Result<>(session)));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // authorize opens no sign-in screen here, so no result is ever pending.
    }
}
