package com.valsalio.xasq.ui.backPwd;

import com.valsalio.xasq.base.BaseView;

/**
 * Describe: 找回密码相关协议类
 */
public interface BackPwdContract {
    interface View extends BaseView {
        /**
         * 重设登录密码 成功回调
         */
        void success();

        /**
         * @param msg 失败描述
         */
        void failure(String msg);
    }

    interface ByPhoneOrEmailView extends BaseView {

        /**
         * 发送验证码回调
         */
        void sendVerificationCodeSuccess();

        /**
         * 验证验证码回调
         */
        void sendCheckVerificationCodeSuccess();

        /**
         * @param msg 失败描述
         */
        void failure(String msg);
    }

    interface Presenter {
        /**
         * 发送验证码
         *
         * @param phoneOrEmail 绑定安全验证所需的 手机号或邮箱
         */
        void sendVerificationCode(String phoneOrEmail);

        /**
         * 发送验证验证码
         *
         * @param phoneOrEmail   绑定安全验证所需的 手机号或邮箱
         * @param verificationCode 验证码
         */
        void sendCheckVerificationCode(String phoneOrEmail,String verificationCode);

        /**
         * 发送请求：忘记密码找回
         *
         * @param phoneOrEmail    绑定安全验证所需的 手机号或邮箱
         * @param newPwd        新登录密码
         * @param verificationCode 验证码
         */
        void sendReqData(String phoneOrEmail, String newPwd, String verificationCode);
    }
}
