/*
 * Holds a user's level data as plain properties with getters and setters; TopMyMsgView reads the
 * level number for its icon and "Lv" text, and the power for its power label.
 */
package com.valsalio.xasq.ui.home;

public class UserLevelBean {
    private String userLevelName;
    /**
     * int fields default to 0 when never set, so an unset level shows as "Lv0".
     */
    private int userLevel;
    private int upPower;
    private String upLevelName;
    private int userPower;

    public String getUserLevelName() {
        return userLevelName;
    }

    public void setUserLevelName(String userLevelName) {
        this.userLevelName = userLevelName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUpPower() {
        return upPower;
    }

    public void setUpPower(int upPower) {
        this.upPower = upPower;
    }

    public String getUpLevelName() {
        return upLevelName;
    }

    public void setUpLevelName(String upLevelName) {
        this.upLevelName = upLevelName;
    }

    public int getUserPower() {
        return userPower;
    }

    public void setUserPower(int userPower) {
        this.userPower = userPower;
    }
}
