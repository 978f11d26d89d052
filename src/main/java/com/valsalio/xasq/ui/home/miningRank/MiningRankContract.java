/*
 * Pairs the mining rank view, which redraws its list when told to, with the presenter that fetches
 * and holds the rows.
 */
package com.valsalio.xasq.ui.home.miningRank;

import com.valsalio.xasq.base.BaseView;

import java.util.List;

public interface MiningRankContract {

    interface View extends BaseView {
        void notifyAdapterDataChang();
    }

    interface Presenter {
        void sendReqData();

        List<MiningRankBean.UserMinedTimesRankBOListBean> getRankBeanList();
    }
}
