/*
 * Declares the currency screen's callbacks and the one request that fills it.
 */
package com.valsalio.xasq.ui.my.moneyAccount;

import com.valsalio.xasq.base.BaseView;

public interface MoneyAccountContract {
    interface View extends BaseView {
        void failure(String msg);

        void notifyAdapterDataChang();
    }

    interface Presenter {
        void sendReqData();
    }
}
