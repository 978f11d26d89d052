/*
 * Declares the calls between the payment password page and its presenter: two requests from the
 * view and three result callbacks back to it.
 */
package com.valsalio.xasq.ui.my.accountSet.setPayPwd;

import com.valsalio.xasq.base.BaseView;

public interface SetPayPwdContract {

    interface View extends BaseView {

        void success();

        void sendVerificationCodeSuccess();

        void failure(String msg);
    }

    interface Presenter {

        void sendVerificationCode(boolean isSetPayPwd, boolean isPhone, String account);

        void sendReqData(String userPwd, boolean isPhone, String validCode);

    }
}
