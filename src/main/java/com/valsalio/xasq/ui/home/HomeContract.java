/*
 * Declares the model-view-presenter contract for the home area. The home view and the news view
 * expose notify callbacks for refreshing their UI. Presenter declares the request calls and one
 * list accessor. No implementation is given here.
 */
package com.valsalio.xasq.ui.home;

import com.valsalio.xasq.base.BaseView;
import com.valsalio.xasq.ui.home.friendDetail.GetRewardReturnBean;
import com.valsalio.xasq.ui.home.friendDetail.RewardBean;
import com.valsalio.xasq.ui.home.newDevelopments.NewDevContentBean;

import java.util.ArrayList;
import java.util.List;

public interface HomeContract {
    /**
     * Nested View is separate from android.view.View, so an implementer that uses both must
     * qualify one of them.
     */
    interface View extends BaseView {

        void notifyNotice();//通知公告数据

        void notifyPowerRewardDataChang();

        /**
         * This callback and the message-count, BTC and reward callbacks carry their data as
         * arguments, while the parameterless ones carry none.
         */
        void notifyTaskBlockDataChang(ArrayList<RewardBean> taskBlockList);

        void notifyBanner();

        void notifyTopBottomTab();

        void notifyActivity();

        void notifyUnReadMsgNum(int unReadMsgNum);//通知未读消息数量

        void notifyMiningBtc(String btcNum);//通知挖矿得到多少btc

        void notifyTotalBtc(String totalBtcNum);//通知累计BTC总额

        void notifyUserLevelInfo();//通知用户等级信息

        void notifyCollectCurrencySuccess(GetRewardReturnBean rewardsBean);//通知收取币成功

        /**
         * Failure comes back as a plain string.
         */
        void notifyCollectCurrencyFail(String str);//通知收取币失败
    }

    interface NewsDevelopmentsView extends BaseView {
        void notifyNewsDevAdapterDataChang();

        void notifyCommDevAdapterDataChang();
    }

    interface Presenter {
        void sendReqNewDevData();

        void sendReqCommDevData();

        /**
         * Unlike the void request methods, it returns the news list directly.
         */
        List<NewDevContentBean.RowsBean> getNewDevList();


        /** *****************    首页接口开始   **************** */
        void getNotice();

        void getReqRewardData();

        void getReqTaskBlock();

        void sendReqBannerData();

        void getReqHomeTopTabData();

        void getReqActivityData();

        void getReqMiningStatus();

        void getReqUnReadMsgNum();

        void getReqTotalBtcNum();

        void getReqUserLevelInfo();

        /** *****************    首页接口结束   **************** */
        void sendReqCollectCurrency(String rewardId);//发送收取币请求

    }
}
