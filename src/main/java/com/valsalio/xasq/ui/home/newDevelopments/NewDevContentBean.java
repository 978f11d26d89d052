/*
 * Holds one page of development rows with the total page count, as read-only data. No setters
 * exist, so the fields are filled only by whatever populates the object from outside, and unset
 * fields stay 0 or null.
 */
package com.valsalio.xasq.ui.home.newDevelopments;

import java.io.Serializable;
import java.util.List;

/**
 * One page of developments (who collected how much of which currency, and when).
 */
public class NewDevContentBean {

    private int totalPage;
    private List<RowsBean> rows;

    public int getTotalPage() {
        return totalPage;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One development. createdOn is "yyyy-MM-dd HH:mm:ss".
     */
    public static class RowsBean implements Serializable {
        private String createdOn;
        private String userHead;
        private String userName;
        /**
         * quantity and currencyCode stay as text, so no number parsing or rounding happens here.
         */
        private String quantity;
        private String currencyCode;

        public String getCreatedOn() {
            return createdOn;
        }

        public String getUserHead() {
            return userHead;
        }

        public String getUserName() {
            return userName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }
    }
}
