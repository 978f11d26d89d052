/*
 * Pairs the bind and change email presenter actions with the view callbacks that report a sent
 * code, a finished bind or change, or an error message.
 */
package com.valsalio.xasq.ui.my.accountSet.bindEmail;

import com.valsalio.xasq.base.BaseView;

/**
 * 绑定邮箱
 */

public interface BindEmailContract {

    interface Presenter {
        //发送验证码
        void sendVerificationCode(boolean isBindEmailActivity, boolean isEmail, String account);
        //绑定邮箱：发起请求接口
        void sendReqBindEmailData(String inputEmail, String emailVerCode, String phoneVerCode);
        //修改邮箱:发起绑定请求接口
        void sendReqChangeBindEmailData(String inputEmail, String emailVerCode, String phoneVerCode);
    }

    interface View extends BaseView {
        // 绑定、更改成功后回调
        void success();
        //发送验证码成功的回调
        void sendVerificationCodeSuccess(boolean isEmail);
        //错误返回
        void failure(String error);
    }
}
