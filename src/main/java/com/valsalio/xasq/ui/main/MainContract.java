/*
 * Pairs the main screen's version request with the view callback it receives once version details
 * arrive.
 */
package com.valsalio.xasq.ui.main;

import android.content.Context;

import com.valsalio.xasq.base.BaseView;

public interface MainContract {
    interface Presenter {
        void sendReqGetSysVersion(Context context);//发送请求获取服务器最新版本号
    }

    interface View extends BaseView {

        void returnAppVersionInfoSuccess();//返回APP最新版本信息成功
    }
}
