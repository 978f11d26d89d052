/*
 * Completes a verification-code login by setting a password, then loads the user profile before
 * reporting success to the view. sendReqData posts the account, the hashed password, the code and
 * its channel. On success it stores the token, user id and account, then calls getUserInfo, whose
 * success saves the profile and only then calls success(). A failure in either request goes to
 * fail(). getInviteCode is a separate request that only refreshes the stored invite code.
 */
package com.valsalio.xasq.ui.login;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.home.miner.InviteCodeBean;
import com.valsalio.xasq.utils.Md5Util;
import com.valsalio.xasq.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class SetLoginPwdPresenter extends BasePresenter<SetLoginPwdContract.View> implements SetLoginPwdContract.Presenter {

    public SetLoginPwdPresenter(SetLoginPwdContract.View view) {
        super(view);
    }
    //用验证码设置登录密码,成功后保存登录信息并获取用户信息
    @SuppressWarnings("unchecked")
    @Override
    public void sendReqData(final String phoneOrEmail, String validCode, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("userName", phoneOrEmail);
        // The password is sent as the Md5Util digest, not as typed.
        map.put("password",Md5Util.md5Decode(password));
        map.put("validCodeType", phoneOrEmail.contains("@") ? "email" : "mobile");
        map.put("validCode", validCode);
        addDisposable(apiServer.sendSetLoginPwd(ApiUrl.loginSetPwdUrl, map), new BaseObserver<BaseModel<LoginBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<LoginBean> baseModel) {
                LoginBean dataBean = baseModel.getData();
                // Token and user id are stored before getUserInfo runs, because getUserInfo copies
                // the stored user id into the profile it saves.
                SpUtil.setAccessToken(dataBean.getAccessToken());
                SpUtil.setUserId(dataBean.getUserId());
                SpUtil.setLastLoginUserAccount(phoneOrEmail);//保存登录成功的账号
                getUserInfo();
            }

            @Override
            public void onError(String error) {
                if (baseView != null) {
                    baseView.fail(error);
                }
            }
        });
    }

    private void getUserInfo() {
        addDisposable(apiServer.getMyUserInfo(ApiUrl.userInfoUrl, 1), new BaseObserver<BaseModel<UserBean>>(baseView) {

            @Override
            public void onSuccess(BaseModel<UserBean> baseModel) {
                SpUtil.setRongCloudToken("");
                UserBean userBean = baseModel.getData();
                // The user id from the profile response is replaced by the one saved from the
                // login response.
                userBean.setUserId(SpUtil.getUserId());
                //保存到本地
                Constants.userNickName = userBean.getNickName().isEmpty() ? userBean.getUserName() : userBean.getNickName();
                Constants.userHeadImg = userBean.getHeadImg();
                SpUtil.writeUserBean(userBean);//保存用户信息
                SpUtil.setInviteCode(userBean.getInviteCode());//保存邀请码
                // success() is reached only after both requests have succeeded and the profile has
                // been saved.
                if (baseView != null) {
                    baseView.success();
                }
            }

            @Override
            public void onError(String error) {
                if (baseView != null) {
                    baseView.fail(error);
                }
            }
        });
    }

    public void getInviteCode() {
        // On error nothing is stored and the view is not told.
        addDisposable(apiServer.getInviteCode(ApiUrl.inviteCodeUrl), new BaseObserver<BaseModel<InviteCodeBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<InviteCodeBean> baseModel) {
                SpUtil.setInviteCode(baseModel.getData().getInviteCode());
            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
