/*
 * Read-only holder for one user's invite record: id, nickname, avatar, level number and name,
 * invite code and link, invite count and referrer id. None of the declared methods assigns the
 * fields, so they keep their defaults of null or 0 unless something outside this class sets them.
 */
package com.valsalio.xasq.ui.home.miner;

/**
 * <p>描述：我的或指定用户的邀请码实体类
 * </p>
 */
public class InviteCodeBean {

    private String headImg;
    private String userId;
    private String levelName;
    private int userLevel;
    private String inviteCode;
    private String nickName;
    private String url;
    private int inviteNum;
    /**
     * The referrer id is a long, while the user's own id is a String.
     */
    private long referrerId;

    public String getNickName() {
        return nickName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserId() {
        return userId;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public String getUrl() {
        return url;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public long getReferrerId() {
        return referrerId;
    }
}
