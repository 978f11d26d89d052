/*
 * Pairs the verification-info screen with its presenter, which makes one request whose outcome
 * comes back through success() or failure().
 */
package com.valsalio.xasq.ui.my.accountSet.changeAuthInfo;

import com.valsalio.xasq.base.BaseView;

public interface ChangeAuthInoContract {

    interface View  extends BaseView{
        void success();
        void failure(String msg);
    }

    interface Presenter  {
        void sendReqAuthData();
    }
}
