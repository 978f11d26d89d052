/*
 * Declares two presenter and view pairs: one for login by verification code, where the view may
 * also be asked to set a password, and one for password login, which LoginActivity implements.
 */
package com.valsalio.xasq.ui.login;

import com.valsalio.xasq.base.BaseView;

public interface LoginContract {
    interface Presenter {
        void sendVeriCodeReqData(String phoneOrEmail, String countryCode, String verificationCode);

        void sendVerificationCodeByVeriCode(String countryCode, String phoneOrEmail);

    }

    interface PwdLoginPresenter {
        void sendPwdReqData(String phoneOrEmail, String pwd, String verificationCode);

        /**
         * Sends a Facebook or Twitter account instead of a password.
         */
        void sendPwdOtherReqData(OtherLoginBean otherLoginBean);
    }

    interface PwdLoginView extends BaseView {

        void success();

        void failure(String error);

        void sendVerificationCodeSuccess();

    }

    interface View extends BaseView {

        void success();

        void failure(String error);

        /**
         * Present only on the verification-code view, for asking the user to set a password.
         */
        void notifySetPwd();

        void sendVerificationCodeSuccess();

    }
}
