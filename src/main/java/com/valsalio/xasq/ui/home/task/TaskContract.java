package com.valsalio.xasq.ui.home.task;

import com.valsalio.xasq.base.BaseView;

/**
 * This project is used for 做任务
 */
public interface TaskContract {
    interface View extends BaseView {
        /**
         * Receives the user's power.
         */
        void notifyUserLevelInfo(int userPower);

        //签到信息成功
        void notifySignInfoSuccess(SignInfoBean signInfoBean);

        //签到成功返回
        void notifySignSuccess(int keepSignNum,int power);

        /**
         * Called when signing fails; the task screen re-enables the sign button and shows the
         * message.
         */
        void notifySignFail(String msg);

        //成长任务变化通知
        void notifyGrowthTaskAdapterDataChang();

        //每日任务变化通知
        void notifyDailyTaskAdapterDataChang();

        //推荐任务变化通知
        void notifyRecommendTaskAdapterDataChang();
    }

    /**
     * Every request reports back through the matching View notify method.
     */
    interface Presenter {

        //发送签到需要的信息
        void sendReqSignInfo();

        //发送成长任务的数据请求
        void sendReqGrowthTaskData();

        //发送推荐任务的数据请求
        void sendReqRecommendTaskData();

        //发送日常任务的数据请求
        void sendReqDailyTaskData();

        //发送签到的请求
        void sendSign(int day,long sendTime);
    }

}
