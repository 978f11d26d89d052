/*
 * Drives the login screens' network calls: verification-code login, password login, third-party
 * login and requests for verification codes. Each call builds a parameter map and hands the
 * request with a BaseObserver to addDisposable. A successful login stores the access token and
 * user ID through SpUtil, then getUserInfo fetches the profile, caches it and tells the view that
 * started the flow. The constructor used decides whether baseView or pwdLoginView is set, so each
 * method reaches its view only when the presenter was built with the matching constructor. Phone
 * versus email is decided everywhere by whether the account string contains "@".
 */
package com.valsalio.xasq.ui.login;

import android.text.TextUtils;

import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.base.BaseView;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.http.TemplateCode;
import com.valsalio.xasq.ui.home.miner.InviteCodeBean;
import com.valsalio.xasq.utils.DateUtil;
import com.valsalio.xasq.utils.DeviceUtil;
import com.valsalio.xasq.utils.HttpReqAddSignUtil;
import com.valsalio.xasq.utils.Md5Util;
import com.valsalio.xasq.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter, LoginContract.PwdLoginPresenter {

    /**
     * View for password and third-party login; only the first constructor sets it, otherwise it
     * stays null, which is why the error and getUserInfo paths check it before use.
     */
    private LoginContract.PwdLoginView pwdLoginView;

    /**
     * Builds a presenter for the password-login view; no view is passed to BasePresenter here, so
     * methods that call baseView need the other constructor.
     */
    public LoginPresenter(LoginContract.PwdLoginView pwdLoginView) {
        this.pwdLoginView = pwdLoginView;
    }

    /**
     * Builds a presenter for LoginContract.View through BasePresenter, leaving pwdLoginView null.
     */
    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void sendVeriCodeReqData(String userName, String countryCode, String validCode) {

        Map<String, Object> params = new HashMap<String, Object>();
        // An "@" anywhere marks an email; any other string is treated as a mobile number.
        boolean isEmail = userName.contains("@");
        params.put("userName", userName);
        params.put("validCode", validCode);
        params.put("validCodeType", isEmail ? LoginTypeEnum.EMAIL.getLoginType() : LoginTypeEnum.MOBILE.getLoginType());
        params.put("timestamp", DateUtil.getCurrentTime());
        // The sign is computed while the map holds only userName, validCode, validCodeType and
        // timestamp; userType, countryCode and the device fields are put in after it.
        params.put("sign", HttpReqAddSignUtil.getSign(params));
        params.put("userType",0);
        // Only mobile logins carry the country code.
        if (!isEmail) {
            params.put("countryCode", countryCode);
        }
        // Device ID resolution: the stored value first, then the IMEI, then a pseudo ID; the
        // result is written back so later requests reuse the same ID.
        String deviceId = SpUtil.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getImei(XiAnApplication.getContext());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtil.getUniquePsuedoID();
            }
        }
        SpUtil.setDeviceId(deviceId);
        params.put("deviceId", deviceId);
        params.put("deviceName", DeviceUtil.getManufacturerName());
        // Sent as width*height text, e.g. 1080 and 2340 give "1080*2340".
        params.put("resolution", DeviceUtil.getScreenWidth() + "*" + DeviceUtil.getScreenHeight());
        params.put("softwareVersion", DeviceUtil.getOSVersionName());
        params.put("deviceVersion", DeviceUtil.getModelName());
        addDisposable(apiServer.getLogin(ApiUrl.verCodeLoginUrl, params), new BaseObserver<BaseModel<LoginBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<LoginBean> o) {
                LoginBean loginBean = o.getData();
                boolean hasSetLoginPwd = loginBean.isExistLoginPwd();
                // An account without a login password gets no token stored; the view is asked to
                // set one instead, and getUserInfo is not called.
                if (!hasSetLoginPwd) {
                    baseView.notifySetPwd();
                } else {
                    SpUtil.setAccessToken(loginBean.getAccessToken());
                    SpUtil.setUserId(loginBean.getUserId());
                    // Token and user ID are saved first because getUserInfo copies the stored user
                    // ID into the fetched profile.
                    getUserInfo(baseView, userName);
                }
            }

            @Override
            public void onError(String msg) {
                if (baseView != null) {
                    baseView.failure(msg);
                }
            }
        });
    }

    /**
     * 密码登录
     *
     * @param phoneOrEmail
     * @param pwd
     * @param vertCode
     */
    @Override
    public void sendPwdReqData(String phoneOrEmail, String pwd, String vertCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("loginName", phoneOrEmail);
        // The password goes out as the result of Md5Util.md5Decode, never as typed.
        params.put("password", Md5Util.md5Decode(pwd));
        // validCode and validCodeType are sent only when a code was given; a null vertCode means a
        // plain password attempt.
        if (vertCode != null) {
            params.put("validCode", vertCode);
            boolean isEmail = phoneOrEmail.contains("@");
            String loginType = isEmail ? LoginTypeEnum.EMAIL.getLoginType() : LoginTypeEnum.MOBILE.getLoginType();
            params.put("validCodeType", loginType);
        }
        String deviceId = SpUtil.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getImei(XiAnApplication.getContext());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtil.getUniquePsuedoID();
            }
        }
        SpUtil.setDeviceId(deviceId);
        params.put("deviceId", deviceId);
        params.put("deviceName", DeviceUtil.getManufacturerName());
        params.put("resolution", DeviceUtil.getScreenWidth() + "*" + DeviceUtil.getScreenHeight());
        params.put("softwareVersion", DeviceUtil.getOSVersionName());
        params.put("deviceVersion", DeviceUtil.getModelName());
        // The login type string also picks the endpoint: ApiUrl.loginUrl with "email" or "mobile"
        // appended.
        String loginType = phoneOrEmail.contains("@") ? LoginTypeEnum.EMAIL.getLoginType() : LoginTypeEnum.MOBILE.getLoginType();
        addDisposable(apiServer.getLogin(ApiUrl.loginUrl + loginType, params), new BaseObserver<BaseModel<LoginBean>>(pwdLoginView) {
            @Override
            public void onSuccess(BaseModel<LoginBean> o) {
                LoginBean loginBean = o.getData();
                SpUtil.setAccessToken(loginBean.getAccessToken());
                SpUtil.setUserId(loginBean.getUserId());
                // Saves the account as typed; getUserInfo saves the same value again once the
                // profile arrives.
                SpUtil.setLastLoginUserAccount(phoneOrEmail);
                getUserInfo(pwdLoginView, phoneOrEmail);
            }

            @Override
            public void onError(String msg) {
                if (pwdLoginView != null) {
                    pwdLoginView.failure(msg);
                }
            }
        });
    }

    @Override
    public void sendPwdOtherReqData(OtherLoginBean loginBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("platCode", loginBean.platCode);
        params.put("openId", loginBean.openId);
        params.put("timestamp", DateUtil.getCurrentTime());
        // The sign covers platCode, openId and timestamp only; nickname and avatar are added
        // afterwards.
        params.put("sign", HttpReqAddSignUtil.getSign(params));
        params.put("nickName", loginBean.nickName);
        params.put("headImg", loginBean.headImg);
        addDisposable(apiServer.getOtherLogin(ApiUrl.OtherLoginUrl, params), new BaseObserver<BaseModel<LoginBean>>(pwdLoginView) {
            @Override
            public void onSuccess(BaseModel<LoginBean> o) {
                LoginBean loginBean = o.getData();
                SpUtil.setAccessToken(loginBean.getAccessToken());
                SpUtil.setUserId(loginBean.getUserId());
                // Passing null makes getUserInfo record the server's user name as the last login
                // account, since no account was typed.
                getUserInfo(pwdLoginView, null);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public void sendVerificationCodeByVeriCode(String countryCode, String phoneOrEmail) {
        Map<String, Object> map = new HashMap<>();
        boolean isMobile = !phoneOrEmail.contains("@");
        // The literal keys equal LoginTypeEnum's strings, so the map key and the URL suffix are
        // the same word.
        String loginType = isMobile ? "mobile" : "email";
        map.put(loginType, phoneOrEmail);
        // Mobile requests add areaCode; email requests omit it.
        if (isMobile) {
            map.put("areaCode", countryCode);
        }
        map.put("templateCode", isMobile ? TemplateCode.login_phone : TemplateCode.login_email);
        addDisposable(apiServer.getVerificationCode(ApiUrl.verificationCodeUrl + loginType, map), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel o) {
                baseView.sendVerificationCodeSuccess();
            }

            @Override
            public void onError(String msg) {
                baseView.failure(msg);
            }
        });
    }

    /**
     * Requests a code for the password flow; mobile numbers go to a separate not-logged-in
     * endpoint and no area code is sent, while email uses verificationCodeUrl plus "email".
     */
    public void sendVerificationCodeByPwd(String phoneOrEmail) {
        boolean isMobile = !phoneOrEmail.contains("@");
        String loginType = isMobile ? LoginTypeEnum.MOBILE.getLoginType() : LoginTypeEnum.EMAIL.getLoginType();
        Map<String, Object> map = new HashMap<>();
        map.put(loginType, phoneOrEmail);
        map.put("templateCode", isMobile ? TemplateCode.login_phone : TemplateCode.login_email);
        String url = isMobile ? ApiUrl.notLoginMobileVerificationCodeUrl : ApiUrl.verificationCodeUrl + loginType;
        addDisposable(apiServer.getVerificationCode(url, map), new BaseObserver<BaseModel>(pwdLoginView) {
            @Override
            public void onSuccess(BaseModel o) {
                pwdLoginView.sendVerificationCodeSuccess();
            }

            @Override
            public void onError(String msg) {
                pwdLoginView.failure(msg);
            }
        });
    }


    /**
     * Maps the two account kinds to the strings the server uses as parameter values, map keys and
     * URL suffixes.
     */
    private enum LoginTypeEnum {

        EMAIL("email"),
        MOBILE("mobile");

        LoginTypeEnum(String loginType) {
            this.loginType = loginType;
        }

        private String loginType;

        public String getLoginType() {
            return loginType;
        }

    }

    /**
     * Fetches the profile after a login, caches it in SpUtil and Constants, then reports to the
     * view that started the login. userName is the account to remember, or null to fall back to
     * the server's user name.
     */
    private void getUserInfo(BaseView baseViews, String userName) {
        addDisposable(apiServer.getMyUserInfo(ApiUrl.userInfoUrl, 1), new BaseObserver<BaseModel<UserBean>>(baseViews) {
            @Override
            public void onSuccess(BaseModel<UserBean> o) {
                // Resets the cached RongCloud token to an empty string on every successful fetch.
                SpUtil.setRongCloudToken("");
                UserBean userBean = o.getData();
                // The profile's user ID is overwritten with the one saved from the login response.
                userBean.setUserId(SpUtil.getUserId());
                // An empty nickname falls back to the user name, e.g. nickname "" and user name
                // "amy" give "amy".
                Constants.userNickName = userBean.getNickName().isEmpty() ? userBean.getUserName() : userBean.getNickName();
                Constants.userHeadImg = userBean.getHeadImg();
                SpUtil.writeUserBean(userBean);
                SpUtil.setInviteCode(userBean.getInviteCode());
                if (userName != null) {
                    SpUtil.setLastLoginUserAccount(userName);

                } else {
                    SpUtil.setLastLoginUserAccount(userBean.getUserName());
                }

                // The instanceof test routes the result: a LoginContract.View goes to baseView,
                // any other view to pwdLoginView if it is set.
                if (baseViews instanceof LoginContract.View) {
                    baseView.success();
                } else {
                    if (pwdLoginView != null) {
                        pwdLoginView.success();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (baseViews instanceof LoginContract.View) {
                    baseView.failure(msg);
                } else {
                    if (pwdLoginView != null) {
                        pwdLoginView.failure(msg);
                    }
                }
            }
        });
    }

    /**
     * Fetches the invite code and stores it in SpUtil; failures are ignored and nothing is
     * reported to the view.
     */
    public void getInviteCode() {
        addDisposable(apiServer.getInviteCode(ApiUrl.inviteCodeUrl), new BaseObserver<BaseModel<InviteCodeBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<InviteCodeBean> o) {
                InviteCodeBean inviteCodeBean = o.getData();
                SpUtil.setInviteCode(inviteCodeBean.getInviteCode());
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
