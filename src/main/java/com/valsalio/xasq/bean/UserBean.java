/*
 * Holds a user's profile behind getters and setters. Most String getters replace a null field with
 * a fixed placeholder, "--" or an empty string, so callers can show values without null checks.
 * getAuthStatus turns the stored status code into a string resource id instead of returning the
 * code. clearAllData overwrites the fields with placeholder values, but several of those differ
 * from what the getters give for null, so a cleared object doesn't always read like a fresh one.
 */
package com.valsalio.xasq.bean;

import com.valsalio.xasq.R;

public class UserBean {

    private String userName;
    private String areaCode;
    private String areaName;
    private String mobile;
    private String email;
    /**
     * status and userType have no placeholder handling; they read 0 until set.
     */
    private int status;
    private int userType;
    private String headImg;
    private String nickName;
    private String level;
    private String sysDownloadUrl;
    private String appVersion;
    private String upgradeDesc;
    private String inviteCode ;
    private String userId ;
    private boolean existFundPassWord = false;
    private int authStatus;
    private int authLevel;

    public String getUserName() {
        // Only null is replaced; an empty string is returned as stored.
        return userName == null ? "--" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAreaCode() {
        // Prefixes the stored code with "+", so "86" gives "+86"; null gives an empty string
        // rather than a lone "+".
        return areaCode == null ? "" : "+" + areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        // This class has no setter for areaName; within it, only clearAllData assigns the field.
        return areaName == null ? "--" : areaName;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email == null ? "--" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getHeadImg() {
        return headImg == null ? "" : headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName == null ? "--" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLevel() {
        return level == null ? "--" : level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSysDownloadUrl() {
        return sysDownloadUrl == null ? "" : sysDownloadUrl;
    }

    public void setSysDownloadUrl(String sysDownloadUrl) {
        this.sysDownloadUrl = sysDownloadUrl;
    }

    public String getAppVersion() {
        return appVersion == null ? "" : appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUpgradeDesc() {
        return upgradeDesc == null ? "" : upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public String getInviteCode() {
        // Unlike most String getters here, this one and getUserId return null as stored.
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public boolean isExistFundPassWord() {
        return existFundPassWord;
    }

    public void setExistFundPassWord(boolean existFundPassWord) {
        this.existFundPassWord = existFundPassWord;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    /**
     * 0 未提交
     * 1 审核中
     * 2 审核通过
     * 3 审核不通过
     */
    public int getAuthStatus() {
        // Returns a string resource id, never the raw code. Codes 0 to 3 each pick their own
        // resource, and any other value, such as -1 or 4, falls back to the same resource as 0.
        // Because of this, the code stored by setAuthStatus can't be read back through this
        // getter.
        if (authStatus == 0)
            return R.string.no_auth;
        else if (authStatus == 1)
            return R.string.auth_review;
        else if (authStatus == 2)
            return R.string.authed;
        else if (authStatus == 3)
            return R.string.auth_fail;
        else
            return R.string.no_auth;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Leaves inviteCode as it was; every other field is overwritten.
     */
    public void clearAllData() {
        userName = "--";
        // An empty areaCode is not null, so getAreaCode then returns "+" rather than an empty
        // string.
        areaCode = "";
        areaName = "--";
        mobile = "";
        // An empty email makes getEmail return "", not the "--" it gives for null.
        email = "";
        status = 0;
        userType = 0;
        headImg = "";
        nickName = "--";
        level = "--";
        sysDownloadUrl = "";
        appVersion = "";
        upgradeDesc = "";
        authStatus = 0;
        authLevel = 0;
        // userId becomes an empty string, not null, so getUserId no longer returns null after a
        // clear.
        userId = "";
        existFundPassWord = false;
    }
}
