package com.valsalio.xasq.ui.home.msgNotification;

import java.util.List;

/**
 * One page of the user's notifications with the page count.
 */
public class MsgNotiBean {

    private int totalPage;
    private List<RowsBean> rows;

    public int getTotalPage() {
        return totalPage;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One notification. type: 1001 upgrade, 1002 assets, 1003 community; createdOn is
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static class RowsBean {
        private int type;
        private String createdOn;
        private String title;
        private String content;

        public int getType() {
            return type;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
