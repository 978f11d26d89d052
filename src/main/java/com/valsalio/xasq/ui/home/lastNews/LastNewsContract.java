/*
 * Pairs the feed view with its presenter: each Presenter request reports its success through the
 * matching View callback.
 */
package com.valsalio.xasq.ui.home.lastNews;

import com.valsalio.xasq.base.BaseView;

public interface LastNewsContract {
    interface View extends BaseView {
        void notifyDynamicRecordSuccess();

        void notifyGetTokenSuccess();

        void notifyGetChatRoomIdSuccess(String chatRoomId);
    }

    interface Presenter {
        void getReqRongCloudChatRoomId();

        void getReqDynamicRecordData();

        void sendReqRongCloudTokenData();

    }

}
