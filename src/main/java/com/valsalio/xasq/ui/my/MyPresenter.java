/*
 * Fetches the profile screen's data through apiServer and hands it to MyContract.View, registering
 * each request with addDisposable. sendGetUserInfo saves the returned UserBean to SpUtil and
 * Constants before telling the view to repaint, so the view reads from storage rather than from
 * the callback. getReqUserLevelInfo passes the level data straight to the view.
 */
package com.valsalio.xasq.ui.my;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.home.UserLevelBean;
import com.valsalio.xasq.utils.SpUtil;

public class MyPresenter extends BasePresenter<MyContract.View> implements MyContract.Presenter {

    public MyPresenter(MyContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendGetUserInfo() {
        addDisposable(apiServer.getMyUserInfo(ApiUrl.userInfoUrl, 1), new BaseObserver<BaseModel<UserBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<UserBean> baseModel) {
                // The reply is stamped with the locally stored user id before saving, so the
                // cached bean keeps it; the displayed name falls back to the user name when the
                // nickname is empty, as MyFragment.setUserInfo does.
                UserBean userBean = baseModel.getData();
                userBean.setUserId(SpUtil.getUserId());
                Constants.userNickName = userBean.getNickName().isEmpty() ? userBean.getUserName() : userBean.getNickName();
                Constants.userHeadImg = userBean.getHeadImg(); //存储头像
                SpUtil.writeUserBean(userBean);
                SpUtil.setInviteCode(userBean.getInviteCode());
                // Called only after writeUserBean, because the view's setUserInfo reads the bean
                // back from SpUtil.
                baseView.notifyUserInfoView();
            }

            @Override
            public void onError(String msg) {
                if (baseView != null) {
                    baseView.showError(msg);
                }
            }
        });
    }

    @Override
    public void getReqUserLevelInfo() {
        addDisposable(apiServer.getUserLevelInfo(ApiUrl.userLevelInfoUrl), new BaseObserver<BaseModel<UserLevelBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<UserLevelBean> baseModel) {
                UserLevelBean userLevelInfoBean = baseModel.getData();
                // A null payload is ignored, so level and power stay as last shown.
                if (userLevelInfoBean != null) {
                    baseView.notifyUserLevelInfoView(userLevelInfoBean);
                }
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }
}
