/*
 * Sends the third-party bind request with the platform identity and the typed credentials, then
 * stores the returned token and user ID and loads the profile before telling the view. The two
 * requests run in order: getUserInfo starts only from the bind's success callback.
 */
package com.valsalio.xasq.ui.login;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.utils.DateUtil;
import com.valsalio.xasq.utils.HttpReqAddSignUtil;
import com.valsalio.xasq.utils.Md5Util;
import com.valsalio.xasq.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class OtherLoginBindPresenter extends BasePresenter<OtherLoginBindContract.View> implements OtherLoginBindContract.Presenter {
    public OtherLoginBindPresenter(OtherLoginBindContract.View view) {
        super(view);
    }

    @Override
    public void sendAccBindReq(OtherLoginBean loginBean, String phoneOrEmail, String pwd) {
        Map<String, Object> params = new HashMap<>();
        params.put("platCode", loginBean.platCode);
        params.put("openId", loginBean.openId);
        params.put("timestamp", DateUtil.getCurrentTime());
        // The sign covers platCode, openId and timestamp only; profile fields and credentials are
        // added after it.
        params.put("sign", HttpReqAddSignUtil.getSign(params));
        params.put("nickName", loginBean.nickName);
        params.put("headImg", loginBean.headImg);
        params.put("loginName", phoneOrEmail);
        // The password is sent as the result of Md5Util.md5Decode rather than as typed.
        params.put("password", Md5Util.md5Decode(pwd));
        addDisposable(apiServer.getOtherLoginBind(ApiUrl.OtherLoginBindUrl, params), new BaseObserver<BaseModel<LoginBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<LoginBean> o) {
                LoginBean loginBean = o.getData();
                SpUtil.setAccessToken(loginBean.getAccessToken());
                SpUtil.setUserId(loginBean.getUserId());
                getUserInfo();
            }

            @Override
            public void onError(String msg) {
                baseView.failure(msg);
            }
        });
    }


    /**
     * 获取用户信息数据
     */
    private void getUserInfo() {
        // Caches the profile like the login presenter does, but always records the server's user
        // name as the last login account.
        addDisposable(apiServer.getMyUserInfo(ApiUrl.userInfoUrl, 1), new BaseObserver<BaseModel<UserBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<UserBean> o) {
                SpUtil.setRongCloudToken("");
                UserBean userBean = o.getData();
                userBean.setUserId(SpUtil.getUserId());
                Constants.userNickName = userBean.getNickName().isEmpty() ? userBean.getUserName() : userBean.getNickName();
                Constants.userHeadImg = userBean.getHeadImg();
                SpUtil.writeUserBean(userBean);
                SpUtil.setInviteCode(userBean.getInviteCode());
                SpUtil.setLastLoginUserAccount(userBean.getUserName());
                if (baseView != null) {
                    baseView.success();
                }
            }

            // A failure here is not passed on, so the view sees neither success nor failure
            // although the token is already stored.
            @Override
            public void onError(String msg) {

            }
        });

    }
}
