/*
 * Screen for signing in with a one-time code sent to a phone number or email address. A tap on the
 * send button asks the presenter for a code and, on success, starts the countdown on that button.
 * A tap on login reads both fields into phoneOrEmail and verCode and sends them with countryCode
 * after a 300 ms delay. The presenter answers through success(), which broadcasts login events and
 * closes the screen, through notifySetPwd(), which opens SetLoginPwdActivity with the saved
 * account and code, or through failure(). The screen also closes itself on event 41 from the event
 * bus.
 */
package com.valsalio.xasq.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.ui.register.RegisterActivity;
import com.valsalio.xasq.ui.register.phoneNumArea.PhoneNumAreaActivity;
import com.valsalio.xasq.ui.register.phoneNumArea.PhoneNumAreaBean;
import com.valsalio.xasq.utils.CountDownTimerUtil;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.NetUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerCodeLoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, LoginContract.View {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MessageEvent event) {
        // Any other event code is ignored here.
        if (event.getCode() == 41) {//收到关闭事件时关闭页面
            finish();
        }
    }

    private TextView tvCountryCode;
    private EditText etPhoneOrEmail;
    private EditText etVerificationCode;
    private Button btnGetVerificationCode;

    /**
     * Hold the values from the last login tap; notifySetPwd forwards these, not the current text
     * of the fields.
     */
    private String phoneOrEmail="";
    private String verCode="";
    private CountDownTimerUtil countDownTimerUtil;
    /**
     * Country code sent with the login request; it starts as "PHL" and is replaced by the code
     * picked on the area screen.
     */
    private String countryCode="PHL";

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentForImageView(this,null);
        tvCountryCode=findViewById(R.id.tv_country_code);
        etPhoneOrEmail=findViewById(R.id.et_phone_or_email);
        etVerificationCode=findViewById(R.id.et_verification_code);
        btnGetVerificationCode=findViewById(R.id.btn_get_verification_code);

        // 60-second countdown for the send button; the helper is driven by three calls: at
        // creation, after a successful send and in onDestroy.
        countDownTimerUtil=new CountDownTimerUtil(60,getString(R.string.surplus),getString(R.string.get_verification_code),R.color.transparent,R.color.transparent);
        countDownTimerUtil.autoHandleWhenActivityCreate(btnGetVerificationCode);

        // Asks for phone-state permission only when no device id is stored yet, the device runs
        // Android 6.0 or later where runtime permissions exist, and the permission is not yet
        // granted.
        if (SpUtil.getDeviceId().isEmpty()&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&&ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_veri_code_login;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initEvent() {
        tvCountryCode.setOnClickListener(this);
        btnGetVerificationCode.setOnClickListener(this);
        findViewById(R.id.iv_wsc).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.ll_clear_phone_or_email).setOnClickListener(this);
        findViewById(R.id.tv_pwd_login).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        etPhoneOrEmail.setText(SpUtil.getLastLoginUserAccount());
    }

    @Override
    public void success() {
        // Sends event 40, then event 6, then a sticky event 2 before finishing. The main screen
        // answers event 2 by reopening its last requested tab, so a tab that needs a signed-in
        // user can open now that one is stored.
        EventBusUtil.sendEvent(new MessageEvent(40));
        // The invite code is fetched only after login has succeeded.
        mPresenter.getInviteCode();
        closeLoadingDialog();
        EventBusUtil.sendEvent(new MessageEvent(6));
        // postSticky keeps the event for subscribers that register later, and also delivers it to
        // those already registered.
        EventBus.getDefault().postSticky(new MessageEvent(2));
        Adjust.trackEvent(new AdjustEvent(Constants.adjust_event_login));//adjust 登录成功
        finish();
    }

    //获取验证码成功回调
    @Override
    public void sendVerificationCodeSuccess() {
        ToastUtil.show(this, getString(R.string.send_verification_code_success));
        countDownTimerUtil.autoHandleRequestStartTimer();
    }

    @Override
    public void failure(String tips) {
        // The toast is posted to this thread's looper rather than shown inline, so it appears
        // after the current callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VerCodeLoginActivity.this, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void notifySetPwd() {
        // The loading dialog is closed here because this path leaves the screen open beneath
        // SetLoginPwdActivity instead of finishing it.
        closeLoadingDialog();
        Adjust.trackEvent(new AdjustEvent(Constants.adjust_event_register));
        Intent intent=new Intent(VerCodeLoginActivity.this,SetLoginPwdActivity.class);
        intent.putExtra("phoneOrEmail",phoneOrEmail);
        intent.putExtra("verCode",verCode);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_country_code:
                // Request code 2; onActivityResult matches the answer by result code alone.
                startActivityForResult(PhoneNumAreaActivity.class,2);//选择国家区号
                break;
            case R.id.btn_get_verification_code:
                // Despite its name, this can hold a phone number or an email address.
                String email = etPhoneOrEmail.getText().toString().trim();
                if (email.isEmpty()){
                    ToastUtil.show(this, getResources().getString(R.string.input_phone_or_email));
                    return;
                }
                if (!NetUtil.isConnected()) {
                    ToastUtil.show(VerCodeLoginActivity.this, getString(R.string.no_network_please_checkout));
                    return;
                } else {                                                       
                    // The code request sends the displayed area prefix, such as "+63", not
                    // countryCode; the login request sends countryCode.
                    mPresenter.sendVerificationCodeByVeriCode(tvCountryCode.getText().toString().trim(), email);
                }
                break;

            case R.id.tv_pwd_login:
                startActivity(LoginActivity.class);
                break;

            case R.id.tv_login:
                phoneOrEmail = etPhoneOrEmail.getText().toString().trim();
                if (phoneOrEmail.isEmpty()){
                    ToastUtil.show(this, getResources().getString(R.string.input_phone_or_email));
                    return;
                }
                verCode = etVerificationCode.getText().toString().trim();
                if (verCode.isEmpty()){
                    ToastUtil.show(this,getResources().getString(R.string.input_verification_code));
                    return;
                }
                // The loading dialog shows at once, and the request starts 300 ms later through a
                // Handler on the main thread.
                showLoadingDialog();
                new Handler().postDelayed(() ->    mPresenter.sendVeriCodeReqData(phoneOrEmail,countryCode,verCode),300);
                break;
            case R.id.iv_close:
                finish();
                break;
                case R.id.ll_clear_phone_or_email:
                etPhoneOrEmail.getText().clear();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the destroy event to the countdown helper, the last of its three lifecycle calls.
        countDownTimerUtil.autoHandleWhenActivityDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with this code is treated as an area pick, whatever the request code, so data
        // must then hold the PhoneNumAreaBean extra.
        if (resultCode==RegisterActivity.RESULT_CODE_PHONE_NUM_AREA){
            PhoneNumAreaBean phoneNumAreaBean = (PhoneNumAreaBean)data.getSerializableExtra(RegisterActivity.RESULT_DATA_PHONE_NUM_AREA_BEAN_KEY);
            // An area code of 63 is shown as "+63", while countryCode takes the bean's separate
            // code value.
            tvCountryCode.setText("+"+phoneNumAreaBean.getAreaCode());
            countryCode=phoneNumAreaBean.getCode();
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        // Returning true opts this screen into event-bus delivery, which receiveEvent needs.
        return true;
    }
}
