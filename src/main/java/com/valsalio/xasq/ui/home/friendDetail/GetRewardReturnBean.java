package com.valsalio.xasq.ui.home.friendDetail;

/**
 * The reply to collecting or stealing a drop: the amount taken, as a decimal string.
 */
public class GetRewardReturnBean {

    private String quantity;

    public String getQuantity() {
        return quantity;
    }
}
