package com.valsalio.xasq.ui.home.powerRecord;

import java.util.List;

/**
 * The user's power record: the tasks that earned power, when, and how much.
 */
public class PowerRecordBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One record; createdOn is shown as given.
     */
    public static class RowsBean {
        private String taskName;
        private String createdOn;
        private int rewardPower;

        public String getTaskName() {
            return taskName;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public int getRewardPower() {
            return rewardPower;
        }
    }
}
