package com.valsalio.xasq.ui.home;

import java.util.List;

/**
 * One page of a power rank (the Miner screen's friends list) with its paging counters.
 */
public class RankBean {

    private int totalRow;
    private int totalPage;
    private List<RowsBean> rows;

    public int getTotalRow() {
        return totalRow;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One ranked user; steals says whether a drop of theirs can be stolen now.
     */
    public static class RowsBean {
        private String userId;
        private String nickName;
        private String headImg;
        private String levelName;
        private int userLevel;
        private String power;
        private boolean steals;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getLevelName() {
            return levelName;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public String getPower() {
            return power;
        }

        public boolean isSteals() {
            return steals;
        }
    }
}
