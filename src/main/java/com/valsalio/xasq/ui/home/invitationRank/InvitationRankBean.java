/*
 * Holds the invitation ranking response: the current user's own entry and the list of ranked
 * users, each a plain field holder with getters and setters. Both nested types carry the same
 * seven fields. The list type also has a full constructor, so the presenter can copy the own entry
 * into a list row. Its getUserId turns null into an empty string, so a row built with the
 * no-argument constructor reads as having a blank id, and the ranking screen shows such a row as a
 * gap marker.
 */
package com.valsalio.xasq.ui.home.invitationRank;

import java.io.Serializable;
import java.util.List;

public class InvitationRankBean {

    /**
     * The user's own standing. The presenter checks it for null before comparing ranks.
     */
    private MyInviteRankBean myInviteRank;
    private List<UserInviteRankListBean> userInviteRankList;

    public MyInviteRankBean getMyInviteRank() {
        return myInviteRank;
    }

    public void setMyInviteRank(MyInviteRankBean myInviteRank) {
        this.myInviteRank = myInviteRank;
    }

    public List<UserInviteRankListBean> getUserInviteRankList() {
        return userInviteRankList;
    }

    public void setUserInviteRankList(List<UserInviteRankListBean> userInviteRankList) {
        this.userInviteRankList = userInviteRankList;
    }

    /**
     * The own-entry type is not used as a list row directly; the presenter copies its fields into
     * a UserInviteRankListBean.
     */
    public static class MyInviteRankBean {
        private String nickName;
        private String userId;
        private int inviteNum;
        private String headImg;
        private String areaName;
        private String inviteDate;
        /**
         * Compared with the rank of the last listed row to decide whether the own entry is
         * appended below the list.
         */
        private int rank;


        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getInviteNum() {
            return inviteNum;
        }

        public void setInviteNum(int inviteNum) {
            this.inviteNum = inviteNum;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getInviteDate() {
            return inviteDate;
        }

        public void setInviteDate(String inviteDate) {
            this.inviteDate = inviteDate;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }


    /**
     * The row type the ranking list displays and the presenter saves through the database helper.
     */
    public static class UserInviteRankListBean implements Serializable {
        private String nickName;
        private String userId;
        private int inviteNum;
        private String headImg;
        private String areaName;
        private String inviteDate;
        /**
         * Ranks 1 to 3 are drawn as images; numbers above 999 are shown as "999+".
         */
        private int rank;


        /**
         * Leaves every string null and every number zero. The presenter uses such a row as the gap
         * placeholder.
         */
        public UserInviteRankListBean() {
        }

        /**
         * Takes the values in the same order as the own-entry getters, so the presenter can pass
         * them straight across.
         */
        public UserInviteRankListBean(String nickName, String userId, int inviteNum, String headImg, String areaName, String inviteDate, int rank) {
            this.nickName = nickName;
            this.userId = userId;
            this.inviteNum = inviteNum;
            this.headImg = headImg;
            this.areaName = areaName;
            this.inviteDate = inviteDate;
            this.rank = rank;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserId() {
            // Returning "" for null makes the isEmpty and equals checks on this value work for
            // placeholder rows too.
            return userId == null ? "" : userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getInviteNum() {
            return inviteNum;
        }

        public void setInviteNum(int inviteNum) {
            this.inviteNum = inviteNum;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getInviteDate() {
            return inviteDate;
        }

        public void setInviteDate(String inviteDate) {
            this.inviteDate = inviteDate;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
