package com.valsalio.xasq.ui.login;

/**
 * A login reply: the access token and user id to keep, and whether the account has a login
 * password yet (a first code login has none).
 */
public class LoginBean {

    private String accessToken;
    private String userId;
    private boolean existLoginPwd;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExistLoginPwd() {
        return existLoginPwd;
    }
}
