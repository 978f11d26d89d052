/*
 * Defines the two sides of the mining screen: the view receives level info, rank pages,
 * invite-code data and bind results, and the presenter starts the matching requests.
 */
package com.valsalio.xasq.ui.home.miner;

import com.valsalio.xasq.base.BaseView;
import com.valsalio.xasq.ui.home.UserLevelBean;

public interface MinerContract {
    interface View extends BaseView {

        /**
         * isNext tells the view whether another page can still be requested.
         */
        void notifyAdapterDataChang(int totalRow, boolean isNext);

        void notifyUserLevelInfo(UserLevelBean bean);

        void notifyInviteBindSuccess(String inviteCode);

        void getInviteCodeDataSuccess();
    }

    interface Presenter {

        void getInviteCodeData();

        void sendReqFriendsRankPower(boolean isLoadMore);

        void sendReqInviteBind(String inviteCode);
    }
}
