/*
 * First step of password recovery. The user enters a phone number or email and requests a code,
 * with a 60-second countdown on the button. The user then enters the code, which the presenter
 * checks. A valid code opens BackPwdActivity with the identifier and code in its extras. The
 * screen listens on the event bus for code 30, which BackPwdPresenter sends after a reset
 * succeeds, and closes itself.
 */
package com.valsalio.xasq.ui.backPwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.ActivityManagerUtil;
import com.valsalio.xasq.utils.CountDownTimerUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 找回密码界面 手机号找回 或者 邮箱找回
 */
public class BackPwdByPhoneOrEmailActivity extends BaseActivity<BackPwdPresenter> implements BackPwdContract.ByPhoneOrEmailView, View.OnClickListener {
    private TitleBarView tbvBackPwdByPhoneEmail;
    private EditText etBindPhoneOrEmail;
    private EditText etVerificationCode;
    private Button btnGetVerificationCode;
    private String phoneOrEmail;
    private String code;
    //获取验证码计时器
    private CountDownTimerUtil countDownTimerUtil;

    /**
     * Runs on the main thread, so finish and the list update happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MessageEvent messageEvent) {
        //找回密码成功后关闭本界面
        if (messageEvent.getCode() == 30) {
            // Removes this screen from ActivityManagerUtil's list before finishing.
            ActivityManagerUtil.getInstance().removeActivity(new WeakReference<>(this));
            finish();
        }
    }

    @Override
    protected BackPwdPresenter createPresenter() {
        return new BackPwdPresenter(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentForImageView(this, null);
        tbvBackPwdByPhoneEmail = findViewById(R.id.tbv_back_pwd_by_phone_email);
        // White back icon and title to match the translucent status bar set above.
        tbvBackPwdByPhoneEmail.setImgBtnBack(R.drawable.ic_white_btn_back);
        tbvBackPwdByPhoneEmail.setTvTitleColor(ContextCompat.getColor(this, R.color.white));
        etBindPhoneOrEmail = findViewById(R.id.et_bind_phone_or_email);
        etVerificationCode = findViewById(R.id.et_verification_code);
        btnGetVerificationCode = findViewById(R.id.btn_get_verification_code);
    }

    @Override
    protected void initEvent() {
        btnGetVerificationCode.setOnClickListener(this);
        findViewById(R.id.tv_next_step).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        tbvBackPwdByPhoneEmail.setTitle(this, true, getString(R.string.get_back_pwd), null);
    }

    @Override
    protected void initData() {
        // The countdown lasts 60 units and switches between the two label strings.
        countDownTimerUtil = new CountDownTimerUtil(60, getString(R.string.surplus),
                getString(R.string.get_verification_code), R.color.transparent, R.color.transparent);
        countDownTimerUtil.autoHandleWhenActivityCreate(btnGetVerificationCode);
    }

    @Override
    public void sendVerificationCodeSuccess() {
        ToastUtil.show(this, getResources().getString(R.string.send_verification_code_success));
        // The countdown starts only after a send succeeds, so a failed request does not lock the
        // button.
        countDownTimerUtil.autoHandleRequestStartTimer();
    }

    @Override
    public void sendCheckVerificationCodeSuccess() {
        Bundle bundle = new Bundle();
        // Both values are fields set at click time, so the next screen gets what was entered when
        // the check was sent, even if the fields changed since.
        bundle.putString("phoneOrEmail", phoneOrEmail);
        bundle.putString("code", code);
        startActivity(BackPwdActivity.class, bundle);
    }

    @Override
    public void failure(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verification_code:
                //向手机号或邮箱发送验证码
                phoneOrEmail = etBindPhoneOrEmail.getText().toString().trim();
                if (phoneOrEmail.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_phone_or_email));
                    return;
                }
                mPresenter.sendVerificationCode(phoneOrEmail);
                break;
            case R.id.tv_next_step:
                // Read again so the check uses the current text, even if the code was sent to a
                // different address.
                phoneOrEmail = etBindPhoneOrEmail.getText().toString().trim();
                if (phoneOrEmail.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_phone_or_email));
                    return;
                }
                String verificationCode = etVerificationCode.getText().toString().trim();
                if (verificationCode.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_verification_code));
                    return;
                }
                // Saved before the request so sendCheckVerificationCodeSuccess can pass it to
                // BackPwdActivity.
                this.code = verificationCode;
                mPresenter.sendCheckVerificationCode(phoneOrEmail, verificationCode);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_pwd_by_phone_email;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }
}
