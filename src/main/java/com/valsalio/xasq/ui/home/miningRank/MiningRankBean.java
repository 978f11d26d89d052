package com.valsalio.xasq.ui.home.miningRank;

import java.io.Serializable;
import java.util.List;

/**
 * Mining rank: the current user's own entry plus the ranked list shown on screen.
 */
public class MiningRankBean {

    private MyMinedTimesRankBOBean myMinedTimesRankBO;
    private List<UserMinedTimesRankBOListBean> userMinedTimesRankBOList;

    public MyMinedTimesRankBOBean getMyMinedTimesRankBO() {
        return myMinedTimesRankBO;
    }

    public List<UserMinedTimesRankBOListBean> getUserMinedTimesRankBOList() {
        return userMinedTimesRankBOList;
    }

    /**
     * The user's own entry; the presenter copies it into a list entry when the user ranks below
     * the last listed one.
     */
    public static class MyMinedTimesRankBOBean {
        private String userId;
        private int rank;
        private String nickName;
        private String headImg;
        private String number;
        private String levelName;

        public String getUserId() {
            return userId;
        }

        public int getRank() {
            return rank;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNumber() {
            return number;
        }

        public String getLevelName() {
            return levelName;
        }
    }

    /**
     * One row of the rank list. Made with no arguments it is the ellipsis row between the list and
     * the user's own entry.
     */
    public static class UserMinedTimesRankBOListBean implements Serializable {
        private String userId;
        private int rank;
        private String nickName;
        private String headImg;
        private String number;
        private String levelName;

        public UserMinedTimesRankBOListBean() {
        }

        public UserMinedTimesRankBOListBean(String userId, int rank, String nickName, String headImg, String number, String levelName) {
            this.userId = userId;
            this.rank = rank;
            this.nickName = nickName;
            this.headImg = headImg;
            this.number = number;
            this.levelName = levelName;
        }

        public String getUserId() {
            // "" for null, so the adapter recognises the ellipsis row with isEmpty.
            return userId == null ? "" : userId;
        }

        public int getRank() {
            return rank;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNumber() {
            return number;
        }

        public String getLevelName() {
            return levelName;
        }
    }
}
