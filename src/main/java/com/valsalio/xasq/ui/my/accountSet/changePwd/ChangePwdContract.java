/*
 * Pairs the change-password screen with its presenter: one call requests a code, another submits
 * the change, and each reports back through the View methods.
 */
package com.valsalio.xasq.ui.my.accountSet.changePwd;

import com.valsalio.xasq.base.BaseView;

public interface ChangePwdContract {

    interface View  extends BaseView{
        void sendVerificationCodeSuccess();
        void success();
        void failure(String msg);
    }

    interface Presenter  {
        void sendVerificationCode(boolean isPhone);
        void sendReqData(String code,String newPwd);
    }
}
