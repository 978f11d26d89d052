/*
 * Sets the calls between the account settings screen and its presenter: one fetch of link flags,
 * bind and unbind requests, and the callbacks that report each outcome.
 */
package com.valsalio.xasq.ui.my.accountSet;

import com.valsalio.xasq.base.BaseView;
import com.valsalio.xasq.ui.login.OtherLoginBean;

public interface AccountSetContract {

    interface View extends BaseView {

        void success(BindInfoBean dataBean);
        /**
         * Both bind callbacks receive the platform code the request was made for, and the view
         * matches it against Constants to pick a row.
         */
        void successBindOther(String thirdAccountName);

        void successUnbindOther(String thirdAccountName);

        void failure(String msg);
    }

    interface Presenter {

        void sendReqData();

        void sendUnbindReqData(String thirdAccountName);

        void sendBindOtherReqData(OtherLoginBean otherLoginBean);

    }


}
