/*
 * Defines the invitation ranking screen contract: the view is told to refresh, and the presenter
 * fetches data and exposes the ranked rows.
 */
package com.valsalio.xasq.ui.home.invitationRank;

import com.valsalio.xasq.base.BaseView;

import java.util.List;

/**
 * 我的邀请排行
 */

public interface InvitationRankContract {

    interface View extends BaseView {
        void notifyAdapterDataChang();
    }

    interface Presenter {
        void sendReqData(boolean isLoggedIn);
        List<InvitationRankBean.UserInviteRankListBean> getRankBeanList();
    }
}
