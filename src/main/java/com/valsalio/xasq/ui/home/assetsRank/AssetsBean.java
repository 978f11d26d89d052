package com.valsalio.xasq.ui.home.assetsRank;

import java.io.Serializable;
import java.util.List;

/**
 * Asset rank of one currency: the current user's own entry plus the ranked list shown on screen.
 */
public class AssetsBean {

    private MyCapitalRankBOBean myCapitalRankBO;
    private List<UserCapitalRankBOListBean> userCapitalRankBOList;

    public MyCapitalRankBOBean getMyCapitalRankBO() {
        return myCapitalRankBO;
    }

    public List<UserCapitalRankBOListBean> getUserCapitalRankBOList() {
        return userCapitalRankBOList;
    }

    /**
     * The user's own entry; the presenter copies it into a list entry when the user ranks below
     * the last listed one.
     */
    public static class MyCapitalRankBOBean {
        private String userId;
        private int rank;
        private String nickName;
        private String headImg;
        private String amount;
        private String levelName;
        private String currency;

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

        public String getAmount() {
            return amount;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getCurrency() {
            return currency;
        }
    }

    /**
     * One row of the rank list. Made with no arguments it is the ellipsis row between the list and
     * the user's own entry.
     */
    public static class UserCapitalRankBOListBean implements Serializable {
        private String userId;
        private int rank;
        private String nickName;
        private String headImg;
        private String amount;
        private String levelName;
        private String currency;

        public UserCapitalRankBOListBean() {
        }

        public UserCapitalRankBOListBean(String userId, int rank, String nickName, String headImg, String amount, String levelName, String currency) {
            this.userId = userId;
            this.rank = rank;
            this.nickName = nickName;
            this.headImg = headImg;
            this.amount = amount;
            this.levelName = levelName;
            this.currency = currency;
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

        public String getAmount() {
            return amount;
        }

        public String getLevelName() {
            return levelName;
        }
    }
}
