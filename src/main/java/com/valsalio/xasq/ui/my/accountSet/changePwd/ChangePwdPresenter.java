/*
 * Sends the two requests for changing the login password: first a verification code to phone or
 * email, then the change itself. validCodeType is the state the two share. sendVerificationCode
 * sets it, and sendReqData sends it along with the code, so the change names the channel of the
 * last code request, or "mobile" if none was made. Results come back through the view's callbacks.
 */
package com.valsalio.xasq.ui.my.accountSet.changePwd;

import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.http.TemplateCode;
import com.valsalio.xasq.utils.Md5Util;
import com.valsalio.xasq.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdPresenter extends BasePresenter<ChangePwdContract.View> implements ChangePwdContract.Presenter {

    /**
     * 验证类型 邮箱：email， 手机：mobile
     */
    private String validCodeType = "mobile";

    public ChangePwdPresenter(ChangePwdContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendVerificationCode(boolean isPhone) {
        // The channel is also appended to the URL, so an email request goes to verificationCodeUrl
        // + "email".
        validCodeType = isPhone ? "mobile" : "email";
        Map<String, Object> map = new HashMap<>();
        // 手机号需要传区号
        if (isPhone) {
            // Only the phone channel includes the stored area code; both channels send a
            // templateCode that matches the channel.
            map.put("areaCode",SpUtil.readUserBean().getAreaCode());
        }
        map.put("templateCode",isPhone ? TemplateCode.change_login_pwd_phone:TemplateCode.change_login_pwd_email);
        addDisposable(apiServer.getVerificationCode(ApiUrl.verificationCodeUrl + validCodeType,map), new BaseObserver<Object>(baseView) {
            @Override
            public void onSuccess(Object model) {
                baseView.sendVerificationCodeSuccess();
            }

            @Override
            public void onError(String msg) {
                baseView.failure(msg);
            }
        });
    }
    
    @Override
    public void sendReqData(String validCode, String confirmNewPwd) {
        Map<String, Object> map = new HashMap<>();
        // The new password is passed through Md5Util.md5Decode before it goes into the request.
        map.put("newPassword", Md5Util.md5Decode(confirmNewPwd));
        map.put("validCode", validCode);
        map.put("validCodeType", validCodeType);
        addDisposable(apiServer.getChangeLoginPwd(ApiUrl.changeLoginPwdUrl, map), new BaseObserver<Object>(baseView) {
            @Override
            public void onSuccess(Object model) {
                baseView.success();
            }

            @Override
            public void onError(String msg) {
                // The null check on baseView guards only this error path.
                if (null != baseView)
                baseView.showError(msg);
            }
        });
    }
}
