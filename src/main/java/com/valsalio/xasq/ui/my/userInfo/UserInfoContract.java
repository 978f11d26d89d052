/*
 * Gives the profile and nickname screens the same success and failure callbacks, and defines the
 * avatar upload request.
 */
package com.valsalio.xasq.ui.my.userInfo;

import com.valsalio.xasq.base.BaseView;

public interface UserInfoContract {

    interface View extends BaseView {
        void success();

        void failure(String msg);
    }

    interface ChangNicknameView extends BaseView {
        void success();

        void failure(String msg);
    }

    interface Presenter {
        void sendUploadIconData(final String filePath);
    }
}
