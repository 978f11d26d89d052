/*
 * Loads the current verification record from the auth-info endpoint and keeps it for the view. On
 * success, the response's data is stored in authBean before baseView.success() is called, so the
 * view can read it through getAuthBean(). Errors are passed to the base view's showError. Until a
 * request has succeeded, authBean is null.
 */
package com.valsalio.xasq.ui.my.accountSet.changeAuthInfo;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;

public class ChangeAuthInfoPresenter extends BasePresenter<ChangeAuthInoContract.View> implements ChangeAuthInoContract.Presenter {
    
    private AuthBean authBean;

    public ChangeAuthInfoPresenter(ChangeAuthInoContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendReqAuthData() {
        addDisposable(apiServer.getAuthInfo(ApiUrl.authInfoUrl), new BaseObserver<BaseModel<AuthBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<AuthBean> model) {
                authBean = model.getData();
                baseView.success();
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    public AuthBean getAuthBean() {
        return authBean;
    }
}
