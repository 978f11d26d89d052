/*
 * Declares the view callback and the presenter calls that connect the asset ranking screen's
 * fragment and presenter.
 */
package com.valsalio.xasq.ui.home.assetsRank;

import com.valsalio.xasq.base.BaseView;

import java.util.List;

public interface AssetsRankContract {

    interface View extends BaseView {

        void notifyAdapterDataChang();

    }


    interface Presenter {

        void sendReqData(String currency);

        List<AssetsBean.UserCapitalRankBOListBean> getRankBeanList();

    }


}
