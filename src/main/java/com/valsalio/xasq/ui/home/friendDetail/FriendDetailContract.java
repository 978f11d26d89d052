/*
 * Declares the callbacks the friend page's view receives, and the calls it makes on its presenter,
 * for paged entries, reward items and collecting a reward.
 */
package com.valsalio.xasq.ui.home.friendDetail;

import com.valsalio.xasq.base.BaseView;
import com.valsalio.xasq.ui.home.newDevelopments.NewDevContentBean;

public interface FriendDetailContract {
    interface View extends BaseView {


        void notifyNewDevAdapterDataChang( boolean isPageNext);

        void notifyWalkRewardDataChang();

        void notifyPowerRewardDataChang();

        void notifyCollectCurrencySuccess(GetRewardReturnBean bean);

        void notifyCollectCurrencyFail(String msg);

    }
    interface Presenter {


        /**
         * The activity passes false for its first load and after a collect, and true when
         * scrolling past the end.
         */
        void sendReqNewDevData(boolean isNextPage, String frendId);


        NewDevContentBean.RowsBean getItem(int position);

        int getCount();

        void getReqRewardData(String friendId);


        void sendReqStealCurrency(String rewardId, String sourceUserId);
    }


}
