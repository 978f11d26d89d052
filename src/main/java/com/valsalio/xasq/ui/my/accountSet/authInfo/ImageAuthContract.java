package com.valsalio.xasq.ui.my.accountSet.authInfo;

import com.valsalio.xasq.base.BaseView;

/**
 * The View receives the outcome of the upload chain and the Presenter starts it.
 */
public interface ImageAuthContract {
    interface View extends BaseView {
        /**
         * 成功回调
         */
        void success();

        /**
         * 失败回调
         */
        void failure(String msg);
    }

    /**
     * type is the position in AuthInfoActivity.popItem.
     */
    interface Presenter {
        /**
         * 开始发送请求
         * @param name 姓名
         * @param type 证件类型
         * @param id 证件号码
         * @param certificate 证照图片路径
         * @param timeInf 证照日期图片路径
         */
        void sendReqAuthApply(String name, int type, String id, String certificate, String timeInf);
    }
}
