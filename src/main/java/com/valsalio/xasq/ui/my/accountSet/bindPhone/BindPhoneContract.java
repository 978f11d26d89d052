/*
 * Pairs the bind and change phone presenter actions with the view callbacks for a sent code, a
 * finished bind or change, and errors. BindPhonePresenter reads areaCode only when isPhone is
 * true.
 */
package com.valsalio.xasq.ui.my.accountSet.bindPhone;

import com.valsalio.xasq.base.BaseView;

/**
 * 绑定手机
 */

public interface BindPhoneContract {
    interface Presenter {
        //发送验证码
        void sendVerificationCode(boolean isBindPhoneActivity,boolean isPhone,String areaCode, String account);
        //绑定手机：发起请求接口
        void sendReqBindPhoneData(String countryCode, String inputPhone, String mobileValidCode, String emailValidCode);
        //更改手机:发起绑定请求接口
        void sendReqChangeBindPhoneData(String countryCode, String inputPhone, String mobileValidCode, String emailValidCode);
    }

    interface View extends BaseView {
        // 绑定、更改成功后回调
        void success();
        //发送验证码成功的回调
        void sendVerificationCodeSuccess(boolean isPhone);
        //错误返回
        void failure(String error);
    }
}
