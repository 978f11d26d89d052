/*
 * Pairs the view's refresh callback with the presenter's paged request and item access.
 */
package com.valsalio.xasq.ui.home.newDevelopments;

import com.valsalio.xasq.base.BaseView;

public interface NewDevelopmentsContract {

    interface View extends BaseView{

        void notifyAdapterDataChang();

    }

    interface Presenter{

        void sendReqData(boolean isNewDyn);

        int getCount();

        NewDevContentBean.RowsBean getItem(int position);
    }
}
