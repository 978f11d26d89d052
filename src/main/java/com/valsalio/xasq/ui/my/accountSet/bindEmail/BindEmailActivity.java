/*
 * Screen for binding an email address or changing the bound one, chosen by a boolean intent extra
 * read in initData. The user asks for an email code for the typed address and a phone code for the
 * stored mobile. Both requests go through BindEmailPresenter, which calls
 * sendVerificationCodeSuccess to start that button's countdown or failure to toast the error.
 * Confirm checks that the three fields are filled and then asks the presenter to bind or change.
 * On success the screen toasts, opens account settings and finishes.
 */
package com.valsalio.xasq.ui.my.accountSet.bindEmail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.ui.my.accountSet.AccountSetActivity;
import com.valsalio.xasq.ui.widget.ClearEditText;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.CountDownTimerUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;

/**
 * 绑定邮箱
 */

public class BindEmailActivity extends BaseActivity<BindEmailPresenter> implements BindEmailContract.View, View.OnClickListener {
    /**
     * Intent extra key. Callers pass true to bind a new email and false to change the bound one.
     * The value picks the title, the confirm text, the code templates and which request is sent.
     */
    public static final String TitleKey = "isBindEmailActivity";
    private TitleBarView tbvBindEmail;
    private TextView tvEmailTip,tvConfirmBindEmail;
    private ClearEditText etEmail;
    private Button btnGetEmailVerificationCode,btnGetPhoneVerificationCode;
    private RelativeLayout rlInputPhoneCode;
    private EditText etEmailVerificationCode,etPhoneVerificationCode;
    /**
     * Set once in initData from TitleKey and read by onClick for every request, so it must be in
     * place before any button is used.
     */
    boolean isBindEmailActivity;
    /**
     * One countdown per code button, so the email and phone codes are counted down independently
     * of each other.
     */
    private CountDownTimerUtil cdtuEmail, cdtuPhone;

    @Override
    protected BindEmailPresenter createPresenter() {
        return new BindEmailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_email;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView() {
        tbvBindEmail = findViewById(R.id.tbv_bind_email);
        tvEmailTip = findViewById(R.id.tv_email_tip);
        etEmail = findViewById(R.id.et_email);
        btnGetEmailVerificationCode = findViewById(R.id.btn_get_email_verification_code);
        etEmailVerificationCode = findViewById(R.id.et_email_verification_code);
        rlInputPhoneCode= findViewById(R.id.rl_input_phone_verification_code);
        btnGetPhoneVerificationCode = findViewById(R.id.btn_get_phone_verification_code);
        etPhoneVerificationCode = findViewById(R.id.et_phone_verification_code);
        tvConfirmBindEmail = findViewById(R.id.tv_confirm_bind_email);

        // Each timer is bound to its button here but only started in sendVerificationCodeSuccess,
        // so a failed request never starts a countdown.
        cdtuPhone = new CountDownTimerUtil(60, getString(R.string.surplus), getString(R.string.get_verification_code), R.color.transparent, R.color.transparent);
        cdtuPhone.autoHandleWhenActivityCreate(btnGetPhoneVerificationCode);
        cdtuEmail = new CountDownTimerUtil(60, getString(R.string.surplus), getString(R.string.get_verification_code), R.color.transparent, R.color.transparent);
        cdtuEmail.autoHandleWhenActivityCreate(btnGetEmailVerificationCode);
    }

    @Override
    protected void initEvent() {
        btnGetEmailVerificationCode.setOnClickListener(this);
        btnGetPhoneVerificationCode.setOnClickListener(this);
        findViewById(R.id.tv_confirm_bind_email).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reads the flag from the intent extras, so this screen has to be started with TitleKey
        // among them.
        isBindEmailActivity = getIntent().getExtras().getBoolean(TitleKey);
        if (isBindEmailActivity) {
            tbvBindEmail.setTitle(this, true, getResources().getString(R.string.bind_email), null);
            tvConfirmBindEmail.setText(getResources().getString(R.string.now_bind));
        } else {
            // In change mode the email tip is hidden and the confirm button shows the sure text
            // instead of the bind text.
            tvEmailTip.setVisibility(View.GONE);
            tbvBindEmail.setTitle(this, true, getResources().getString(R.string.change_bind_email), null);
            tvConfirmBindEmail.setText(getResources().getString(R.string.sure));
        }
    }

    @Override
    public void success() {
        //绑定成功，跳转回账户设置
        ToastUtil.show(this, tbvBindEmail.getTitle() + getString(R.string.success));
        startActivity(AccountSetActivity.class);
        // Finishing after opening account settings takes this form off the back stack.
        finish();
    }

    @Override
    public void sendVerificationCodeSuccess(boolean isEmail) {
        ToastUtil.show(this, getResources().getString(R.string.send_verification_code_success));
        // isEmail is the flag the presenter captured for this request, so only the timer of the
        // pressed button starts.
        if (isEmail) {
            cdtuEmail.autoHandleRequestStartTimer();
        } else {
            cdtuPhone.autoHandleRequestStartTimer();
        }
    }

    @Override
    public void failure(String error) {
        ToastUtil.show(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_email_verification_code:
                //获取邮箱验证码
                String inputEmail = etEmail.getText().toString().trim();
                // Only emptiness is checked; no format check is made before the request.
                if (inputEmail.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_email));
                    return;
                }
                //请求获取邮箱验证码接口
                mPresenter.sendVerificationCode(isBindEmailActivity, true, inputEmail);
                break;
            case R.id.btn_get_phone_verification_code:
                //获取手机验证码
                //请求获取手机验证码接口
                mPresenter.sendVerificationCode(isBindEmailActivity, false, SpUtil.readUserBean().getMobile());
                break;
            case R.id.tv_confirm_bind_email:
                //确认绑定邮箱
                String inputPhoneCode = etPhoneVerificationCode.getText().toString().trim();
                String inputEmailNum = etEmail.getText().toString().trim();
                String inputEmailCode = etEmailVerificationCode.getText().toString().trim();
                // Fields are checked in the order phone code, email, email code. The first empty
                // one is toasted and nothing is sent.
                if (inputPhoneCode.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_phone_verification_code));
                    return;
                }
                if (inputEmailNum.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_email));
                    return;
                }
                if (inputEmailCode.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_mail_verification_code));
                    return;
                }
                //发送请求，判断是绑定还是更改
                if (isBindEmailActivity) {
                    mPresenter.sendReqBindEmailData(inputEmailNum, inputEmailCode, inputPhoneCode);
                } else {
                    mPresenter.sendReqChangeBindEmailData(inputEmailNum, inputEmailCode, inputPhoneCode);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the destroy event to both timers after the superclass teardown.
        cdtuEmail.autoHandleWhenActivityDestroy();
        cdtuPhone.autoHandleWhenActivityDestroy();
    }
}
