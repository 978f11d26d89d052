/*
 * Declares the set-password screen's success and failure callbacks and the request carrying
 * account, code and new password.
 */
package com.valsalio.xasq.ui.login;

import com.valsalio.xasq.base.BaseView;

public interface SetLoginPwdContract {

    interface View extends BaseView {
        void success();
        void fail(String msg);

    }

    interface Presenter {
        void sendReqData(String phoneOrEmail,String verCode,String newPwd);

    }
}
