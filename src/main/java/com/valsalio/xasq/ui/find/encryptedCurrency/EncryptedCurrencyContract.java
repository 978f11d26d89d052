package com.valsalio.xasq.ui.find.encryptedCurrency;

import com.valsalio.xasq.base.BaseView;
import com.valsalio.xasq.ui.find.NewBean;

/**
 * 加密货币契约
 */
public interface EncryptedCurrencyContract {
    interface View extends BaseView {
        /**
         * Called after data changes; the flag tells the view whether another page can be requested.
         */
        void notifyAdapterDataChang(boolean isPageNext);
    }

    interface Presenter {

        void sendReqData(boolean showImportant, boolean isForceRefresh);

        void sendReqLoadingMoreData();

        int getCount();

        NewBean.RowsBean getItem(int position);
    }
}
