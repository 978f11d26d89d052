/*
 * Declares the bind screen's view callbacks and the single bind request its presenter must offer.
 */
package com.valsalio.xasq.ui.login;

import com.valsalio.xasq.base.BaseView;

public interface OtherLoginBindContract {
    interface View extends BaseView{
        void success();
        void failure(String msg);
    }

    interface Presenter {
        void sendAccBindReq(OtherLoginBean bean, String phoneOrEmail, String pwd);
    }

}
