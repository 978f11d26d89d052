/*
 * Pairs the message notification view, which redraws and reports results, with the presenter that
 * sends the read, list and clear requests and holds the fetched rows for the adapter.
 */
package com.valsalio.xasq.ui.home.msgNotification;

import com.valsalio.xasq.base.BaseView;

public interface MsgNotificationContract {

    interface View extends BaseView {
        void notifyAdapterDataChang(boolean isPageNext);
        void notifyClearNoReadMsgTipsNumSuccess();
        void notifyReadMsgSuccess();
    }

    interface Presenter {
        //一键全部已读
        void sendReqReadAllMsg();
        //通知列表查询
        void sendReqData();
        //清除未读数量
        void sendReqClearMsg();
        int getCount();
        MsgNotiBean.RowsBean getItem(int position);
        void sendReqReadMsg(int msgId);
    }
}
