/*
 * Declares the two sides of the news list screen: the view is told when rows change and whether
 * another page exists, and the presenter serves rows by position and takes list requests.
 */
package com.valsalio.xasq.ui.find.xiAnNews;

import com.valsalio.xasq.base.BaseView;
import com.valsalio.xasq.ui.find.NewBean;

public interface XiAnNewsContract {
    interface View extends BaseView {
        void notifyAdapterDataChang(boolean hasMorePage);
    }

    interface Presenter {
        int getCount();

        NewBean.RowsBean getItem(int position);

        void sendReqData(boolean showImportant, boolean refresh);

        void sendReqLoadingMoreData();

        void sendReqNewsDetailData(long id);
    }
}
