/*
 * Declares the view and presenter roles for a paged news list: the presenter fetches rows and
 * serves them by position, and the view is told when the rows change.
 */
package com.valsalio.xasq.ui.find.futures;

import com.valsalio.xasq.base.BaseView;
import com.valsalio.xasq.ui.find.NewBean;

public interface FuturesContract {

    interface View extends BaseView {
        void notifyAdapterDataChang(boolean isPageNext);
    }

    interface Presenter {
        void sendReqData(boolean showImportant,boolean refresh);

        int getCount();

        NewBean.RowsBean getItem(int position);

        void sendReqLoadingMoreData();

        void sendReqNewsDetailData(long newsId);
    }

}
