/*
 * Sends the account settings network requests through apiServer and reports the results to the
 * view. addDisposable pairs each request with a BaseObserver built on baseView. Each success
 * handler calls the matching view method. The bind and unbind handlers pass back the platform name
 * they were given, so the view knows which row to update.
 */
package com.valsalio.xasq.ui.my.accountSet;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.login.OtherLoginBean;
import com.valsalio.xasq.utils.DateUtil;
import com.valsalio.xasq.utils.HttpReqAddSignUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountSetPresenter extends BasePresenter<AccountSetContract.View> implements AccountSetContract.Presenter {

    public AccountSetPresenter(AccountSetContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendReqData() {
       // A failure here reaches no view callback. mBindInfoBean stays null, so the social rows
       // keep ignoring taps.
       addDisposable(apiServer.getBindInfoList(ApiUrl.bindInfoUrl), new BaseObserver<BaseModel<BindInfoBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<BindInfoBean> baseModel) {
                baseView.success(baseModel.getData());
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public void sendUnbindReqData(String thirdAccountName) {
        //传参数
        addDisposable(apiServer.sendOtherUnbind(ApiUrl.OtherUnbindUrl,thirdAccountName), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // The view is checked for null before each callback, so a cleared view gets no
                // update.
                if (baseView!=null){
                    baseView.successUnbindOther(thirdAccountName);
                }
            }

            @Override
            public void onError(String msg) {
                if (baseView!=null){
                    baseView.failure(msg);
                }
            }
        });
    }

    @Override
    public void sendBindOtherReqData(OtherLoginBean otherLoginBean) {
        // The order sets what is signed. platCode, openId and timestamp go in before getSign, so
        // only they are covered. sign, nickName and headImg are added after. A field moved above
        // getSign would change the signature.
        Map<String, Object> map = new HashMap<>();
        map.put("platCode", otherLoginBean.platCode);
        map.put("openId", otherLoginBean.openId);
        // The current time goes into the signed fields, so each bind request carries a fresh
        // signature.
        map.put("timestamp", DateUtil.getCurrentTime());
        String sign = HttpReqAddSignUtil.getSign(map);
        map.put("sign", sign);
        map.put("nickName", otherLoginBean.nickName);
        map.put("headImg", otherLoginBean.headImg);
        //传参数
        addDisposable(apiServer.sendOtherBind(ApiUrl.OtherBindUrl, map), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseView!=null){
                    // Passes back platCode, which successBindOther compares with
                    // Constants.otherLoginFacebook and otherLoginTwitter.
                    baseView.successBindOther(otherLoginBean.platCode);
                }
            }

            @Override
            public void onError(String msg) {
                if (baseView!=null){
                    baseView.failure(msg);
                }
            }
        });
    }
}
