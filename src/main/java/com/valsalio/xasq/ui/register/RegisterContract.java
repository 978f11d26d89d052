/*
 * Defines the registration screen's two sides: the view reports a sent code, a finished
 * registration or a failure message, and the presenter takes code requests and phone or email
 * registrations.
 */
package com.valsalio.xasq.ui.register;

import com.valsalio.xasq.base.BaseView;

public interface RegisterContract {
    interface View extends BaseView {

        void success();
        void sendVerificationCodeSuccess();

        void failure(String msg);
    }

    interface Presenter {
        void sendVerificationCode(String areaCode, boolean isPhone, String phoneOrEmail);
        void sendReqPhoneData(String phoneCode, String phone, String verificationCode, String pwd, String inviteCode);
        void sendReqEmailData(String phone, String verificationCode, String pwd, String inviteCode);
    }

}
