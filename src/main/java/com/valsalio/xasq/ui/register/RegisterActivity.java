/*
 * Drives the registration screen: it reads a phone number or email, a verification code, a
 * password and an optional invite code, checks them, and passes requests to RegisterPresenter,
 * which answers through the RegisterContract.View callbacks. Input without "@" counts as a phone
 * number and input with "@" as an email, both when asking for a code and when registering. The
 * country picker is opened for a result and updates the shown area code and the phoneCode field
 * used for phone registration. The loading dialog is shown only before registration and is closed
 * by success, failure, showError and onDestroy.
 */
package com.valsalio.xasq.ui.register;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.register.phoneNumArea.PhoneNumAreaActivity;
import com.valsalio.xasq.ui.register.phoneNumArea.PhoneNumAreaBean;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.CountDownTimerUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.View, View.OnClickListener {

    private TitleBarView tbvRegister;
    private RelativeLayout rlCountry, rlPhone, rlEmail;
    private TextView tvCountry, tvAreaCode, tvRegister;

    private EditText etPhoneOrEmail, etEmail, etVerificationCode, etPwd, etInviteCode;
    private ImageView ivShowOrHidePwd;
    /**
     * Starts false, matching a masked password field; each tap on the eye toggle flips it after
     * the field and icon are changed.
     */
    private boolean isShowPwd;
    private Button btnGetVerificationCode;
    /**
     * Country code sent only with phone registration; onActivityResult replaces it with the picked
     * country's code, and the initial value stays if no country is ever picked.
     */
    private String phoneCode = "PHL";
    private View viewLineCountryNext;

    //倒计时Util
    private CountDownTimerUtil countDownTimerUtil;


    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentForImageView(this, null);
        tbvRegister = findViewById(R.id.tbv_register);
        tbvRegister.setImgBtnBack(R.drawable.ic_white_btn_back);
        tbvRegister.setTvTitleColor(ContextCompat.getColor(this,R.color.white));
        rlCountry = findViewById(R.id.rl_country);
        tvCountry = findViewById(R.id.tv_country);
        viewLineCountryNext = findViewById(R.id.view_line_country_next);
        rlPhone = findViewById(R.id.rl_phone);
        tvAreaCode = findViewById(R.id.tv_area_code);

        etPhoneOrEmail = findViewById(R.id.et_phone_or_email);

        rlEmail = findViewById(R.id.rl_email);
        etEmail = findViewById(R.id.et_email);
        btnGetVerificationCode = findViewById(R.id.btn_get_verification_code);

        etVerificationCode = findViewById(R.id.et_verification_code);
        etPwd = findViewById(R.id.et_pwd);
        etInviteCode = findViewById(R.id.et_invite_code);

        ivShowOrHidePwd = findViewById(R.id.iv_show_or_hide_pwd);
        tvRegister = findViewById(R.id.tv_register);
        // The timer is bound to the code button here, started in sendVerificationCodeSuccess and
        // released in onDestroy, so those three calls belong together.
        countDownTimerUtil = new CountDownTimerUtil(60, getString(R.string.surplus)
                , getString(R.string.get_verification_code)
                , R.color.transparent
                , R.color.transparent);
        countDownTimerUtil.autoHandleWhenActivityCreate(btnGetVerificationCode);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rl_country).setOnClickListener(this);
        findViewById(R.id.ll_clear_phone).setOnClickListener(this);
        findViewById(R.id.ll_clear_email).setOnClickListener(this);
        findViewById(R.id.ll_show_or_hide_pwd).setOnClickListener(this);
        findViewById(R.id.tv_now_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_register_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        btnGetVerificationCode.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initTitleBar() {
        tbvRegister.setTitle(this, true, getResources().getString(R.string.register), null);
    }

    @Override
    protected void initData() {
        // Permission is requested only when no device ID is stored and on Android 6.0 or later;
        // when the stored ID is empty, the presenter looks up the IMEI during registration.
        if(SpUtil.getDeviceId().isEmpty()&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
            }
        }
        setActivityView();
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }


    /**
     * 初始化注册界面
     */
    private void setActivityView() {
        // Empties the code and password fields each time data is initialised, so no earlier entry
        // is reused.
        etVerificationCode.setText("");
        etPwd.setText("");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the phone or email is checked here; the area code is the label text, including
            // the "+" added after picking a country, and the presenter sends it only for phone
            // input.
            case R.id.btn_get_verification_code:
                //获取验证码
                String phoneOrEmail = etPhoneOrEmail.getText().toString().trim();
                if (phoneOrEmail.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_phone_or_email));
                    return;
                }
                //获取区号
                String areaCode = tvAreaCode.getText().toString();
                //判断输入为手机号还是邮箱
                boolean isPhone = !phoneOrEmail.contains("@");
                //调用Presenter获取验证码
                mPresenter.sendVerificationCode(areaCode, isPhone, phoneOrEmail);
                break;

            // The picker's answer is matched in onActivityResult by its result code, not by the
            // request code 2 given here.
            case R.id.rl_country:
                //选择国家
                startActivityForResult(PhoneNumAreaActivity.class, 2);
                break;
            case R.id.ll_clear_phone:
                //清除手机号
                etPhoneOrEmail.getText().clear();
                break;
            case R.id.ll_clear_email:
                //清除邮箱
                etEmail.getText().clear();
                break;
            // HideReturnsTransformationMethod shows the password as plain text and
            // PasswordTransformationMethod masks it; the icon follows the new state.
            case R.id.ll_show_or_hide_pwd:
                //显示隐藏密码
                if (isShowPwd) {
                    //现在显示，点击后隐藏
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //设置为闭眼
                    ivShowOrHidePwd.setImageResource(R.drawable.ic_hide_pwd);
                } else {
                    //现在隐藏，点击后显示
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //设置为开眼
                    ivShowOrHidePwd.setImageResource(R.drawable.ic_show_pwd);
                }
                isShowPwd = !isShowPwd;
                break;
            case R.id.tv_now_login:
                //已有账号？立即登陆
                finish();
                break;
            // Fields are checked in order (account, code, password); the first empty one shows its
            // toast and stops registration before any dialog appears.
            case R.id.tv_register:
                //注册
                //校验所有项
                //1、获取邮箱或者手机号
                String phone = etPhoneOrEmail.getText().toString().trim();
                //2、验证码
                String verificationCode = etVerificationCode.getText().toString().trim();
                //3 密码(密码规则：密码长度6-20个字符，数字、特殊符号、大小写字母均可，必须以其中2者及以上组合)
                String pwd = etPwd.getText().toString().trim();
                //判断为空
                if (phone.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_phone_or_email));
                    return;
                }
                if (verificationCode.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_verification_code));
                    return;
                }
                if (pwd.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_pwd));
                    return;
                } else {
                    // The lookaheads reject a password made only of digits, only of letters, or
                    // only of the listed symbols; the rest requires 6 to 20 non-whitespace
                    // characters, so "abc123" passes while "123456", "abcdef" and "ab1" fail.
                    String passwordRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![\\.\\?\\\\\\|,:;'\"`~\\[\\]\\{\\}\\+\\-\\_\\=]+$)[\\S]{6,20}$";
                    Pattern pattern = Pattern.compile(passwordRegex);
                    Matcher matcher = pattern.matcher(pwd);
                    if(!matcher.matches()) {
                        showToast(getString(R.string.tip_input_6_20_length));
                        return;
                    }
                }
                //判断所有校验完全，发起注册

                showLoadingDialog();

                // The invite code may be empty; the presenter still sends it, and logs the
                // invitation event only when it is non-empty.
                String inviteCode = etInviteCode.getText().toString().trim();
                // The request is sent 300 ms after the loading dialog is shown; the lambda uses
                // the values read above, so edits made during the delay do not reach it.
                new Handler().postDelayed(() -> {
                    // The phone path sends the phoneCode field, not the area code label used when
                    // requesting the code.
                    if (!phone.contains("@")) {
                        //为手机号
                        mPresenter.sendReqPhoneData(phoneCode, phone, verificationCode, pwd, inviteCode);
                    } else {
                        //为邮箱
                        mPresenter.sendReqEmailData(phone, verificationCode, pwd, inviteCode);
                    }
                }, 300);
                break;
            case R.id.tv_register_agreement:
                //注册协议
                Bundle bundle = new Bundle();
                // Both links open MyWebViewActivity with the same two keys, a title and the page
                // URL from ApiUrl.
                bundle.putString("webViewTitle", getString(R.string.register_agreement));
                bundle.putString("url", ApiUrl.htmlServerUrl);
                startActivity(MyWebViewActivity.class, bundle);
                break;
            case R.id.tv_privacy_policy:
                //隐私政策
                Bundle bundle2 = new Bundle();
                bundle2.putString("webViewTitle", getString(R.string.about_privacy_policy));
                bundle2.putString("url", ApiUrl.htmlPrivacyUrl);
                startActivity(MyWebViewActivity.class, bundle2);
                break;
            default:
                break;
        }
    }

    @Override
    public void sendVerificationCodeSuccess() {
        ToastUtil.show(this, getResources().getString(R.string.send_verification_code_success));
        //设置发送验证码UI
        countDownTimerUtil.autoHandleRequestStartTimer();
    }

    @Override
    public void success() {
        // Closes the dialog, logs the register event, then finishes, which returns to the screen
        // that opened registration.
        closeLoadingDialog();
        AdjustEvent event = new AdjustEvent(Constants.adjust_event_register);
        Adjust.trackEvent(event);
        ToastUtil.show(this, getResources().getString(R.string.register_success));
        finish();
    }

    @Override
    public void failure(String msg) {
        // Used for both the code request and registration; closing the dialog when none is showing
        // is part of the code-request path.
        closeLoadingDialog();
        ToastUtil.show(this, msg);
    }

    @Override
    public void showError(String errorMsg) {
        closeLoadingDialog();
        super.showError(errorMsg);
    }

    public static final int RESULT_CODE_PHONE_NUM_AREA = 300;
    public static final String RESULT_DATA_COUNTRY_KEY = "Country";
    public static final String RESULT_DATA_AREA_CODE_KEY = "AreaCode";
    public static final String RESULT_DATA_PHONE_NUM_AREA_BEAN_KEY = "PhoneNumAreaBean";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 300 from the picker is handled; any other result, such as a cancel,
        // keeps the current country, area code and phoneCode.
        switch (resultCode) {
            case RESULT_CODE_PHONE_NUM_AREA:
                // The intent is read without a null check, so a 300 result must always carry the
                // serialized PhoneNumAreaBean.
                PhoneNumAreaBean phoneNumAreaBean = (PhoneNumAreaBean) data.getSerializableExtra(RESULT_DATA_PHONE_NUM_AREA_BEAN_KEY);
                tvCountry.setText(phoneNumAreaBean.getName());
                tvAreaCode.setText("+" + phoneNumAreaBean.getAreaCode());
                phoneCode=phoneNumAreaBean.getCode();
                break;

        }
    }


    @Override
    protected void onDestroy() {
        // The dialog is closed before the base teardown, and the countdown is released after it.
        closeLoadingDialog();
        super.onDestroy();
        countDownTimerUtil.autoHandleWhenActivityDestroy();
    }
}
