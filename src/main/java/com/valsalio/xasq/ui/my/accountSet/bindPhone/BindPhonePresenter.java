/*
 * Builds the requests behind the bind and change phone screen and routes replies back to the view.
 * Sending a code picks a URL suffix and a template code from the bind-or-change and phone-or-email
 * flags. Bind and change requests send the number, country code and both codes. On success they
 * save the new mobile in the stored user before calling success. Each request is registered
 * through addDisposable with a BaseObserver over the view.
 */
package com.valsalio.xasq.ui.my.accountSet.bindPhone;

import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.http.TemplateCode;
import com.valsalio.xasq.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机
 */
public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View> implements BindPhoneContract.Presenter {

    public BindPhonePresenter(BindPhoneContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendVerificationCode(boolean isBindPhoneActivity, final boolean isPhone, String areaCode, String value) {
        Map<String, Object> parmas = new HashMap<>();
        // The channel name is the map key for the number and the suffix of the code URL. For
        // example, isPhone true gives verificationCodeUrl + "mobile", with the number under
        // "mobile" and the area code under "areaCode".
        String s = isPhone ? "mobile" : "email";
        String templateCode;
        //设置接口中template的值
        if (isPhone) {  //手机验证
            parmas.put(s, value);
            if (isBindPhoneActivity) {//绑定
                templateCode = TemplateCode.bind_phone_phone;
            } else { //更换
                templateCode = TemplateCode.change_bind_phone_phone;
            }
            parmas.put("areaCode", areaCode);
        } else {  //邮箱验证，不传邮箱地址
            if (isBindPhoneActivity) {//绑定
                templateCode = TemplateCode.bind_phone_email;
            } else { //更换
                templateCode = TemplateCode.change_bind_phone_email;
            }
        }
        // Four template codes cover the two flags: bind or change, each for either the phone code
        // or the email code.
        parmas.put("templateCode", templateCode);
        addDisposable(apiServer.getVerificationCode(ApiUrl.verificationCodeUrl + s, parmas),
                new BaseObserver(baseView) {
                    @Override
                    public void onSuccess(Object bean) {
                        // isPhone is final so the callback can tell the view which timer to start.
                        baseView.sendVerificationCodeSuccess(isPhone);
                    }

                    @Override
                    public void onError(String error) {
                        // Code-send errors go to failure and are toasted, while bind and change
                        // errors go to BaseView's showError.
                        baseView.failure(error);
                    }

                });
    }

    @Override
    public void sendReqBindPhoneData(String countryCode, final String inputPhone, String mobileValidCode, String emailValidCode) {
        //组装好数据后请求接口
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", inputPhone);
        map.put("countryCode", countryCode);
        map.put("mobileValidCode", mobileValidCode);
        map.put("emailValidCode", emailValidCode);
        addDisposable(apiServer.sendBindPhoneOrEmail(ApiUrl.bindPhoneUrl, map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(Object bean) {
                //手机绑定成功后，本地保存数据
                UserBean userBean = SpUtil.readUserBean();
                userBean.setMobile(inputPhone);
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
    public void sendReqChangeBindPhoneData(String countryCode, final String inputPhone, String mobileValidCode, String emailValidCode) {
        //组装好数据后请求接口
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", inputPhone);
        map.put("countryCode", countryCode);
        map.put("mobileValidCode", mobileValidCode);
        map.put("emailValidCode", emailValidCode);
        addDisposable(apiServer.sendChangeBindPhoneOrEmail(ApiUrl.changeBindPhoneUrl, map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(Object bean) {
                //手机更改成功后，本地保存数据
                UserBean userBean = SpUtil.readUserBean();
                userBean.setMobile(inputPhone);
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
