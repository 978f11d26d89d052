/*
 * Pairs the profile screen's view callbacks with the presenter requests that feed them: the
 * presenter fetches user info and level data, then calls notifyUserInfoView or
 * notifyUserLevelInfoView.
 */
package com.valsalio.xasq.ui.my;

import com.valsalio.xasq.base.BaseView;
import com.valsalio.xasq.ui.home.UserLevelBean;

public interface MyContract {

    interface View extends BaseView {

        void notifyUserInfoView();

        void notifyUserLevelInfoView(UserLevelBean userLevelInfoBean);
    }

    interface Presenter {

        void sendGetUserInfo();

        void getReqUserLevelInfo();
    }
}
