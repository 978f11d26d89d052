/*
 * Declares the view's refresh callback and a presenter request that takes no paging argument.
 */
package com.valsalio.xasq.ui.home.powerRecord;

import com.valsalio.xasq.base.BaseView;

public interface PowerRecordContract {

    interface View extends BaseView {

        void notifyAdapterDataChang();

    }

    interface Presenter {

        void sendReqData();

    }
}
