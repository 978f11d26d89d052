/*
 * Sends the two network requests behind the payment password page: one asks the server for a
 * verification code, the other submits the new password together with that code. Each stores
 * "mobile" or "email", chosen from isPhone, in verCodeType before use. Results go back to the
 * view. A successful submit also marks the cached user as having a fund password, so the page
 * opens in change mode next time.
 */
package com.valsalio.xasq.ui.my.accountSet.setPayPwd;

import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.http.TemplateCode;
import com.valsalio.xasq.utils.Md5Util;
import com.valsalio.xasq.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class SetPayPwdPresenter extends BasePresenter<SetPayPwdContract.View> implements SetPayPwdContract.Presenter {

    /**
     * Both requests share this field and each overwrites it at its start, so it only reflects the
     * latest call.
     */
    private String verCodeType = "";

    public SetPayPwdPresenter(SetPayPwdContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendVerificationCode(boolean isSetPayPwd, boolean isPhone, String account) {
        Map<String, Object> map = new HashMap<>();
        // The area code is sent only with phone requests and is read from the cached user.
        if (isPhone) {
            map.put("areaCode", SpUtil.readUserBean().getAreaCode());
        }
        // The template is picked from set or change mode crossed with phone or email, which gives
        // one of four codes.
        map.put("templateCode", isSetPayPwd ? (isPhone ? TemplateCode.set_pay_pwd_phone : TemplateCode.set_pay_pwd_email) : (isPhone ? TemplateCode.change_pay_pwd_phone : TemplateCode.change_pay_pwd_email));

        verCodeType = isPhone ? "mobile" : "email";

        // The channel name is appended to the code URL, e.g. verificationCodeUrl followed by
        // "email".
        addDisposable(apiServer.getVerificationCode(ApiUrl.verificationCodeUrl + verCodeType, map), new BaseObserver<BaseModel>(baseView) {

            @Override
            public void onSuccess(BaseModel baseModel) {
                // The data must be a Boolean. False means the server did not send a code, and that
                // is reported with a local message.
                boolean state = (Boolean) baseModel.getData();
                if (state) {
                    baseView.sendVerificationCodeSuccess();
                } else {
                    baseView.failure(XiAnApplication.getContext().getString(R.string.send_verification_code_fail));
                }
            }

            @Override
            public void onError(String errorMsg) {
                baseView.failure(errorMsg);
            }
        });

    }

    @Override
    public void sendReqData(String userPwd, boolean isPhone, String validCode) {
        verCodeType = isPhone ? "mobile" : "email";

        Map<String, Object> map = new HashMap<>();
        // The password goes through Md5Util.md5Decode before it enters the request. type is always
        // sent as 1.
        map.put("password", Md5Util.md5Decode(userPwd));
        map.put("validCode", validCode);
        map.put("validCodeType", verCodeType);
        map.put("type", 1);

        addDisposable(apiServer.sendSetPayPwd(ApiUrl.payPwdUrl, map), new BaseObserver(baseView) {

            @Override
            public void onSuccess(Object object) {
                // Updates the stored user before the view closes, so later reads of
                // isExistFundPassWord see the new password.
                UserBean userBean = SpUtil.readUserBean();
                if (!userBean.isExistFundPassWord()) {
                    userBean.setExistFundPassWord(true);
                }

                SpUtil.writeUserBean(userBean);
                baseView.success();
            }

            @Override
            public void onError(String errorMsg) {
                // Errors from this request go to showError on the base view, not to failure.
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }
}
