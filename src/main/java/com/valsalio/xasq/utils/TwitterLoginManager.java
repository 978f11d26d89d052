/*
 * Runs a Twitter sign-in and turns the signed-in account into an OtherLoginBean for the caller.
 * initData stores the auth client and listener on the shared instance, then starts authorization;
 * on success getTwitterLoginInfo fetches the account through TwitterCore's API client and hands
 * the filled bean to the listener. Each failure shows a toast and logs. Because the instance is
 * process-wide, each initData call replaces the previous listener, which stays referenced until
 * then.
 */
package com.valsalio.xasq.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.ui.login.OtherLoginBean;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

/**
 * 推特登录管理
 */

public class TwitterLoginManager {
    private TwitterAuthClient twitterAuthClient;//推特授权登录API

    private static volatile TwitterLoginManager instance = null;

    /**
     * Double-checked locking on the volatile field creates one instance lazily for the whole
     * process.
     */
    public static TwitterLoginManager getInstance() {
        if (instance == null) {
            synchronized (TwitterLoginManager.class) {
                if (instance == null) {
                    instance = new TwitterLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set by initData and read in the account callback; when null, the fetched account is dropped.
     */
    private LoginSuccessListener mListener;

    public interface LoginSuccessListener {
        void setOnLoginSuccessListener(OtherLoginBean twitterLoginBean);
    }

    //初始化并发起授权
    public void initData(Activity activity, TwitterAuthClient twitterAuthClient, LoginSuccessListener mListener) {
        this.twitterAuthClient = twitterAuthClient;
        this.mListener = mListener;
        //推特授权回调
        this.twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(final Result<TwitterSession> result) {
                //授权成功返回对象result
                getTwitterLoginInfo();
            }

            @Override
            public void failure(TwitterException exception) {
                // Authorization failure shows the bind-failure toast directly, without posting
                // through a Handler as the account failure does.
                ToastUtil.showToast(XiAnApplication.getContext().getString(R.string.bind_fail));
                Log.d("Twitter", "Twitter--------onError" + exception.toString());
            }
        });
    }

    private void getTwitterLoginInfo() {
        // Uses TwitterCore's API client for the session left by authorization rather than the
        // result passed to success; the flags are includeEntities false, skipStatus true and
        // includeEmail false, so no email is requested.
        TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(false, true, false).enqueue(new Callback<User>() {
            @Override
            public void success(final Result<User> result) {
                //在用户已经验证的情况下验证帐户凭据
                User user = result.data;
                // Fills the bean with the display name, id and profile image URL and tags it with
                // the Twitter platform code so the caller can tell login providers apart.
                OtherLoginBean twitterLoginBean = new OtherLoginBean();
                // The numeric user id is turned into a string for openId.
                twitterLoginBean.platCode = Constants.otherLoginTwitter;
                twitterLoginBean.nickName = user.name;
                twitterLoginBean.openId = user.id + "";
                twitterLoginBean.headImg = user.profileImageUrl;
                // Checked because initData may have been given a null listener.
                if (mListener != null) {
                    mListener.setOnLoginSuccessListener(twitterLoginBean);
                }
            }

            @Override
            public void failure(TwitterException exception) {
                // new Handler() binds to the Looper of the thread running this callback and posts
                // the toast there, so that thread must have a Looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(XiAnApplication.getContext().getString(R.string.get_other_bind_get_user_info_fail));
                    }
                });
                Log.d("Twitter", "login fail:", exception);
            }
        });
    }
}
