/*
 * Sends the password recovery requests. An identifier containing "@" is treated as an email and
 * any other as a phone number. The code-entry screen uses sendVerificationCode and
 * sendCheckVerificationCode, which report to byPhoneOrEmailView. The reset screen uses
 * sendReqData, which reports to baseView. Each constructor sets only one of the two views, so each
 * screen should call only its own methods. After a successful reset an event with code 30 tells
 * the code-entry screen to close.
 */
package com.valsalio.xasq.ui.backPwd;

import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.http.TemplateCode;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.Md5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 找回密码控制层
 */
public class BackPwdPresenter extends BasePresenter<BackPwdContract.View> implements BackPwdContract.Presenter {

    /**
     * Set only by the second constructor; callbacks check it for null before use.
     */
    private BackPwdContract.ByPhoneOrEmailView byPhoneOrEmailView;

    public BackPwdPresenter(BackPwdContract.View baseView) {
        super(baseView);
    }

    /**
     * This constructor passes no view to BasePresenter and sets only byPhoneOrEmailView.
     */
    public BackPwdPresenter(BackPwdContract.ByPhoneOrEmailView byPhoneOrEmailView) {
        this.byPhoneOrEmailView = byPhoneOrEmailView;
    }

    @Override
    public void sendVerificationCode(String phoneOrEmail) {
        boolean isPhone = !phoneOrEmail.contains("@");
        String userType = isPhone ? "mobile" : "email";
        Map<String, Object> dataParams = new HashMap<>();

        dataParams.put(userType, phoneOrEmail);
        dataParams.put("templateCode", isPhone ? TemplateCode.find_back_login_pwd_phone : TemplateCode.find_back_login_pwd_email);

        // Phones use a fixed URL; for emails the word "email" is appended to the base code URL.
        String verificationCodeUrl = isPhone ?
                ApiUrl.notLoginMobileVerificationCodeUrl :
                ApiUrl.verificationCodeUrl + userType;

        // The result content is ignored, so any success counts as a sent code.
        addDisposable(apiServer.getNotLoginMobileVerificationCode(verificationCodeUrl, dataParams), new BaseObserver<Object>(byPhoneOrEmailView) {

            @Override
            public void onSuccess(Object result) {
                if (byPhoneOrEmailView != null) {
                    byPhoneOrEmailView.sendVerificationCodeSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                if (byPhoneOrEmailView != null) {
                    byPhoneOrEmailView.failure(msg);
                }
            }
        });
    }

    @Override
    public void sendCheckVerificationCode(String phoneOrEmail, String verificationCode) {
        boolean isPhone = !phoneOrEmail.contains("@");
        String userType = isPhone ? "mobile" : "email";
        Map<String,Object> dataParams = new HashMap<>();
        dataParams.put("templateCode", isPhone ? TemplateCode.find_back_login_pwd_phone : TemplateCode.find_back_login_pwd_email);
        dataParams.put("loginName",phoneOrEmail);
        dataParams.put("validCodeType",userType);
        dataParams.put("validCode",verificationCode);
        dataParams.put("type",1);
        addDisposable(apiServer.sendCheckVerificationCode(ApiUrl.checkVerificationCodeUrl, dataParams), new BaseObserver<Object>(byPhoneOrEmailView) {
            @Override
            public void onSuccess(Object result) {
                BaseModel baseModel = (BaseModel) result;
                // Data that is not a Boolean returns silently, and the view gets neither success
                // nor failure.
                if (!(baseModel.getData() instanceof Boolean)){
                    return;
                }
                if (byPhoneOrEmailView != null){
                    boolean checkCodeIsRight = (boolean) baseModel.getData();
                    if (checkCodeIsRight){
                        byPhoneOrEmailView.sendCheckVerificationCodeSuccess();
                    }else{
                        // A false result uses a localized message from the application context,
                        // since the presenter holds no Context.
                        byPhoneOrEmailView.failure(XiAnApplication.getContext().getString(R.string.veri_code_error));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (byPhoneOrEmailView != null) {
                    byPhoneOrEmailView.failure(msg);
                }
            }
        });
    }

    /**
     * 发送请求：忘记密码找回
     *
     * @param phoneOrEmail    绑定安全验证所需的 手机号或邮箱
     * @param newPwd        新登录密码
     * @param verificationCode 验证码
     */
    @Override
    public void sendReqData(String phoneOrEmail, String newPwd, String verificationCode) {
        Map<String, Object> dataParams = new HashMap<>();
        dataParams.put("userName", phoneOrEmail);
        // Uses the same "@" rule as the two code requests, so the type matches the code that was
        // checked.
        dataParams.put("validCodeType", phoneOrEmail.contains("@") ? "email" : "mobile");
        dataParams.put("validCode", verificationCode);
        // The new password goes into the map only after passing through Md5Util.md5Decode, not as
        // typed.
        dataParams.put("password", Md5Util.md5Decode(newPwd));
        addDisposable(apiServer.sendFindBackPwd(ApiUrl.findBackPwdUrl, dataParams), new BaseObserver<Object>(baseView) {

            @Override
            public void onSuccess(Object result) {
                //通知找回密码相关界面关闭
                EventBusUtil.sendEvent(new MessageEvent(30));
                // baseView is used here without the null check that onError makes.
                baseView.success();
            }

            @Override
            public void onError(String msg) {
                if (baseView != null) {
                    baseView.showError(msg);
                }
            }
        });
    }
}
