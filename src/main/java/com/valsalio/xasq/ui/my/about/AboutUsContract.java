/*
 * Sets the callbacks and the request method that AboutUsActivity and AboutUsPresenter agree on.
 * The view side also takes on whatever BaseView requires.
 */
package com.valsalio.xasq.ui.my.about;

import com.valsalio.xasq.base.BaseView;

public interface AboutUsContract {

    interface View extends BaseView {

        void success();

        void failure(String msg);
    }

    interface Presenter {

        void sendReqData(String url, String userid);

    }


}
