/*
 * Builds the requests behind the bind and change email screen and routes each reply back to the
 * view. Sending a code picks a URL suffix and a template code from the bind-or-change and
 * email-or-phone flags. Bind and change requests send the email with both codes. On success they
 * store the new email in the saved user before calling success. Each request is registered through
 * addDisposable with a BaseObserver over the view.
 */
package com.valsalio.xasq.ui.my.accountSet.bindEmail;

import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.http.TemplateCode;
import com.valsalio.xasq.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱
 */
public class BindEmailPresenter extends BasePresenter<BindEmailContract.View> implements BindEmailContract.Presenter {
    public BindEmailPresenter(BindEmailContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendVerificationCode(boolean isBindEmailActivity, final boolean isEmail, String account) {
        Map<String, Object> parmas = new HashMap<>();
        // The channel name is both the map key for the address and the suffix of the code URL. For
        // example, isEmail true gives verificationCodeUrl + "email" with the address under
        // "email".
        String s = isEmail ? "email" : "mobile";
        String templateCode;
        //设置接口中template的值
        if (!isEmail) {  //手机验证，只传区号
            parmas.put("areaCode", SpUtil.readUserBean().getAreaCode());
            if (isBindEmailActivity) {//绑定
                templateCode = TemplateCode.bind_email_phone;
            } else { //更换
                templateCode = TemplateCode.change_bind_email_phone;
            }
        } else {
            parmas.put(s, account);
            if (isBindEmailActivity) {//绑定
                templateCode = TemplateCode.bind_email_email;
            } else { //更换
                templateCode = TemplateCode.change_bind_email_email;
            }
        }
        // Four template codes cover the two flags: bind or change, each for either the email code
        // or the phone code.
        parmas.put("templateCode", templateCode);
        addDisposable(apiServer.getVerificationCode(ApiUrl.verificationCodeUrl + s, parmas),
                new BaseObserver(baseView) {
                    @Override
                    public void onSuccess(Object bean) {
                        // isEmail is final so the callback can report which channel succeeded, and
                        // the view starts the matching timer.
                        baseView.sendVerificationCodeSuccess(isEmail);
                    }

                    @Override
                    public void onError(String error) {
                        // Code-send errors go to failure, which the activity toasts. Bind and
                        // change errors below go to BaseView's showError instead.
                        baseView.failure(error);
                    }

                });
    }

    @Override
    public void sendReqBindEmailData(final String inputEmail, String emailVerCode, String phoneVerCode) {
        //组装好数据后请求接口
        Map<String, Object> map = new HashMap<>();
        map.put("email", inputEmail);
        map.put("emailValidCode", emailVerCode);
        map.put("mobileValidCode", phoneVerCode);
        addDisposable(apiServer.sendBindPhoneOrEmail(ApiUrl.bindEmailUrl, map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(Object bean) {
                //邮箱绑定成功后，本地保存数据
                UserBean userBean = SpUtil.readUserBean();
                userBean.setEmail(inputEmail);
                SpUtil.writeUserBean(userBean);
                baseView.success();
            }

            @Override
            public void onError(String error) {
                if (baseView != null) {
                    baseView.showError(error);
                }
            }
        });
    }

    @Override
    public void sendReqChangeBindEmailData(final String inputEmail, String emailVerCode, String phoneVerCode) {
        //组装好数据后请求接口
        Map<String, Object> map = new HashMap<>();
        map.put("email", inputEmail);
        map.put("emailValidCode", emailVerCode);
        map.put("mobileValidCode", phoneVerCode);
        addDisposable(apiServer.sendChangeBindPhoneOrEmail(ApiUrl.changeBindEmailUrl, map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(Object bean) {
                //邮箱更改成功后，本地保存数据
                UserBean userBean = SpUtil.readUserBean();
                userBean.setEmail(inputEmail);
                SpUtil.writeUserBean(userBean);
                baseView.success();
            }

            @Override
            public void onError(String error) {
                if (baseView != null) {
                    baseView.showError(error);
                }
            }
        });
    }

}
