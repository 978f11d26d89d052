/*
 * verifyCredentials gives a fresh VerifyCall each time; unlike Retrofit, enqueue builds the answer
 * at once on the calling thread, a repeated execute is not refused, and a call canceled before
 * delivery gets no callback rather than onFailure.
 */
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-in for the Twitter Kit's AccountService: Twitter's site can't be reached here, so the
 * credentials are checked against the session that TwitterAuthClient signed in, whose user is
 * answered (401 without one). Answers reach the main thread, as Retrofit's do on Android.
 */
public class AccountService {

    private static final String VERIFY_URL = "https://api.twitter.com/1.1/account/verify_credentials.json";

    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new VerifyCall(session);
    }

    private static final class VerifyCall implements Call<User> {

        private final TwitterSession session;
        private volatile boolean executed;
        private volatile boolean canceled;

        VerifyCall(TwitterSession session) {
            this.session = session;
        }

        @Override
        public Response<User> execute() {
            executed = true;
            if (session == null) {
                return Response.error(401, ResponseBody.create(MediaType.parse("text/plain"), "Not signed in"));
            }
            long id = session.getUserId();
            return Response.success(new User(id, session.getUserName(),
                    "http://pbs.twimg.com/profile_images/" + id + "/avatar_normal.png"));
        }

        @Override
        public void enqueue(Callback<User> callback) {
            Response<User> response = execute();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!canceled) {
                    callback.onResponse(this, response);
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new VerifyCall(session);
        }

        @Override
        public Request request() {
            return new Request.Builder().url(VERIFY_URL).build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
