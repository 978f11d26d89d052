/*
 * Builds and sends the registration screen's network requests and reports each outcome to the
 * view. A code request sends the account under a "mobile" or "email" key, and that same word is
 * appended to the request URL. Both registration entry points use one builder, which adds a
 * signature, the processed password, the contact fields, the invite code and device details. The
 * device ID is taken from storage, then the IMEI, then a pseudo ID, and is written back for reuse.
 * On success, an invitation event is logged when an invite code was given, before the view is
 * told.
 */
package com.valsalio.xasq.ui.register;

import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.http.TemplateCode;
import com.valsalio.xasq.utils.DateUtil;
import com.valsalio.xasq.utils.DeviceUtil;
import com.valsalio.xasq.utils.HttpReqAddSignUtil;
import com.valsalio.xasq.utils.Md5Util;
import com.valsalio.xasq.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {
    private static final String TAG = "RegisterPresenter";

    public RegisterPresenter(RegisterContract.View view) {
        super(view);
    }

    @Override
    public void sendVerificationCode(String areaCode, boolean isPhone, String phoneOrEmail) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The key is both the parameter name and the suffix of the request URL, e.g. email input
        // posts its address under "email" to verificationCodeUrl + "email".
        String phoneOrEmailKey = "";
        if (isPhone) {
            phoneOrEmailKey = "mobile";
        } else {
            phoneOrEmailKey = "email";
        }
        paramsMap.put(phoneOrEmailKey, phoneOrEmail);
        // Area code is sent only for phone numbers; email requests carry just the address and the
        // email template code.
        if (isPhone) {
            paramsMap.put("areaCode", areaCode);
        }
        paramsMap.put("templateCode", isPhone ? TemplateCode.register_phone : TemplateCode.register_email);

        String requestUrl = ApiUrl.verificationCodeUrl + phoneOrEmailKey;

        addDisposable(apiServer.getVerificationCode(requestUrl, paramsMap),
                new BaseObserver<BaseModel>(baseView) {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        // Starting the countdown is left to the view; failure goes through the
                        // same view callback as registration failures.
                        baseView.sendVerificationCodeSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.failure(msg);
                    }
                });
    }

    @Override
    public void sendReqPhoneData(String phoneCode, String phone, String verificationCode, String pwd, String inviteCode) {
        sendReqRegister(true, phoneCode, phone, verificationCode, pwd, inviteCode);
    }

    @Override
    public void sendReqEmailData(String phone, String verificationCode, String pwd, String inviteCode) {
        // Email registration passes no country code; the builder reads phoneCode only on the phone
        // path.
        sendReqRegister(false, null, phone, verificationCode, pwd, inviteCode);
    }

    //发送注册请求
    private void sendReqRegister(boolean isPhone, String phoneCode, String phoneOrEmail
            , String verificationCode, String pwd, String inviteCode) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userName", phoneOrEmail);
        paramsMap.put("validCode", verificationCode);
        paramsMap.put("validCodeType", isPhone ? "mobile" : "email");
        // The signature is computed from the map as it stands now, holding only userName,
        // validCode, validCodeType and timestamp; entries put afterwards are outside it, so moving
        // lines across this point changes what is signed.
        paramsMap.put("timestamp", DateUtil.getCurrentTime());
        paramsMap.put("sign", HttpReqAddSignUtil.getSign(paramsMap));
        // The password is sent as the result of Md5Util.md5Decode, not as typed.
        paramsMap.put("password", Md5Util.md5Decode(pwd));
        paramsMap.put("userType", 0);
        // Phone registration adds the country code and repeats the number under "mobile"; email
        // registration repeats the address under "email".
        if (isPhone) {
            //说明是手机号注册
            paramsMap.put("countryCode", phoneCode);
            paramsMap.put("mobile", phoneOrEmail);
        } else {
            //说明是邮箱注册
            paramsMap.put("email", phoneOrEmail);
        }
        paramsMap.put("inviteCode", inviteCode);

        String deviceId = SpUtil.getDeviceId();
        // Falls back from the stored ID to the IMEI, then to a pseudo ID when both are empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getImei(XiAnApplication.getContext());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtil.getUniquePsuedoID();
            }
        }
        // Saving the ID on every call lets later requests skip the device lookups.
        SpUtil.setDeviceId(deviceId);

        paramsMap.put("deviceId", deviceId);
        paramsMap.put("deviceName", DeviceUtil.getManufacturerName());
        // Resolution is sent as width*height, e.g. "1080*2340".
        paramsMap.put("resolution", DeviceUtil.getScreenWidth() + "*" + DeviceUtil.getScreenHeight());
        paramsMap.put("softwareVersion", DeviceUtil.getOSVersionName());
        paramsMap.put("deviceVersion", DeviceUtil.getModelName());

        addDisposable(apiServer.getRegister(ApiUrl.registerUrl, paramsMap),
                new BaseObserver(baseView) {
                    @Override
                    public void onSuccess(Object o) {
                        // The invitation event is logged only for a non-empty code, and before the
                        // view finishes the screen.
                        if(inviteCode !=null && !inviteCode.isEmpty()){
                            AdjustEvent event = new AdjustEvent(Constants.adjust_event_invitation);
                            event.addPartnerParameter("invitationCode", inviteCode);
                            Adjust.trackEvent(event);
                        }
                        baseView.success();
                    }

                    @Override
                    public void onError(String msg) {
                        // The message is logged with a trailing "---" and then shown by the view.
                        Log.d(TAG,msg+"---");
                        baseView.failure(msg);
                    }
                });
    }

}
