/*
 * Screen for binding a mobile number or changing the bound one, chosen by a boolean intent extra.
 * Picking a country sets the shown name, the "+" prefixed area code and countryCode. The user then
 * types a number and asks for a phone code for it, and asks for an email code for the stored
 * email. Both requests go through BindPhonePresenter, which calls sendVerificationCodeSuccess to
 * start that button's countdown or failure to toast the error. Confirm checks the three fields and
 * asks for a bind or a change; on success the screen toasts, opens account settings and finishes.
 */
package com.valsalio.xasq.ui.my.accountSet.bindPhone;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.ui.my.accountSet.AccountSetActivity;
import com.valsalio.xasq.ui.register.RegisterActivity;
import com.valsalio.xasq.ui.register.phoneNumArea.PhoneNumAreaActivity;
import com.valsalio.xasq.ui.register.phoneNumArea.PhoneNumAreaBean;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.CountDownTimerUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;

public class BindPhoneActivity extends BaseActivity<BindPhonePresenter> implements BindPhoneContract.View, View.OnClickListener {

    /**
     * Intent extra key: true binds a new mobile and false changes the bound one. The value picks
     * the title, tip visibility, templates and request.
     */
    public static final String TitleKey = "isBindPhoneActivity";
    /**
     * Request code that ties the country picker's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_PHONE_NUM_AREA = 600;
    private TitleBarView tbvBindPhone;
    private TextView tvTip,tvCountry,tvAreaCode,tvConfirmBindPhone;
    private EditText etPhone;
    private Button btnGetPhoneVerificationCode,btnGetEmailVerificationCode;
    private EditText etPhoneVerificationCode,etEmailVerificationCode;
    /**
     * Set once in initData and read by onClick for every request.
     */
    boolean isBindPhoneActivity;
    /**
     * One countdown per code button, so the phone and email codes count down independently.
     */
    private CountDownTimerUtil cdtuEmail, cdtuPhone;
    /**
     * Sent with bind and change requests. It stays "PHL" until a country is picked in
     * onActivityResult.
     */
    private String countryCode = "PHL";

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView() {
        tvTip = findViewById(R.id.tv_tip);
        tbvBindPhone = findViewById(R.id.tbv_bind_phone);
        tvCountry = findViewById(R.id.tv_country);
        tvAreaCode = findViewById(R.id.tv_area_code);
        etPhone = findViewById(R.id.et_phone);
        btnGetPhoneVerificationCode = findViewById(R.id.btn_get_phone_verification_code);
        etPhoneVerificationCode = findViewById(R.id.et_phone_verification_code);
        btnGetEmailVerificationCode = findViewById(R.id.btn_get_email_verification_code);
        etEmailVerificationCode = findViewById(R.id.et_email_verification_code);
        tvConfirmBindPhone = findViewById(R.id.tv_confirm_bind_phone);

        // Timers are bound to their buttons here but only started in sendVerificationCodeSuccess,
        // after the server accepts the request.
        cdtuPhone = new CountDownTimerUtil(60, getString(R.string.surplus), getString(R.string.get_verification_code), R.color.transparent, R.color.transparent);
        cdtuPhone.autoHandleWhenActivityCreate(btnGetPhoneVerificationCode);
        cdtuEmail = new CountDownTimerUtil(60, getString(R.string.surplus), getString(R.string.get_verification_code), R.color.transparent, R.color.transparent);
        cdtuEmail.autoHandleWhenActivityCreate(btnGetEmailVerificationCode);
    }

    @Override
    protected void initEvent() {
        btnGetPhoneVerificationCode.setOnClickListener(this);
        btnGetEmailVerificationCode.setOnClickListener(this);
        findViewById(R.id.rl_country).setOnClickListener(this);
        findViewById(R.id.ll_clear_phone).setOnClickListener(this);
        findViewById(R.id.tv_confirm_bind_phone).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The activity has to be started with TitleKey in its intent extras.
        isBindPhoneActivity = getIntent().getExtras().getBoolean(TitleKey);
        etPhoneVerificationCode.setHint(getResources().getString(R.string.input_phone_verification_code));
        etEmailVerificationCode.setHint(getResources().getString(R.string.input_mail_verification_code));
        if (isBindPhoneActivity) {
            tbvBindPhone.setTitle(this, true, getResources().getString(R.string.bind_phone), null);
        } else {
            // In change mode the tip is hidden.
            tvTip.setVisibility(View.GONE);
            tbvBindPhone.setTitle(this, true, getResources().getString(R.string.change_bind_phone), null);
        }
        // The shown country name is set to the default here. The area code label keeps its layout
        // text until a country is picked.
        tvCountry.setText(getString(R.string.the_philippines));
    }

    @Override
    public void success() {
        //绑定成功，跳转回账户设置
        ToastUtil.show(this, tbvBindPhone.getTitle() + getString(R.string.success));
        // Opening account settings and then finishing takes this form off the back stack.
        startActivity(AccountSetActivity.class);
        finish();
    }

    @Override
    public void sendVerificationCodeSuccess(boolean isPhone) {
        ToastUtil.show(this, getResources().getString(R.string.send_verification_code_success));
        if (isPhone) {
            cdtuPhone.autoHandleRequestStartTimer();
        } else {
            cdtuEmail.autoHandleRequestStartTimer();
        }
    }

    @Override
    public void failure(String error) {
        ToastUtil.show(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_phone_verification_code:
                //获取手机验证码
                String inputPhoneNum = etPhone.getText().toString().trim();
                if (inputPhoneNum.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_phone));
                    return;
                }
                //请求验证码接口
                mPresenter.sendVerificationCode(isBindPhoneActivity, true, tvAreaCode.getText().toString().trim(), inputPhoneNum);
                break;
            case R.id.btn_get_email_verification_code:
                //获取邮箱验证码
                //从sp中获取数据后直接发用户信息请求接口
                mPresenter.sendVerificationCode(isBindPhoneActivity, false, null, SpUtil.readUserBean().getEmail());
                break;
            case R.id.rl_country:
                //选择国家区号,返回数据后更改国家名称和areacode
                startActivityForResult(PhoneNumAreaActivity.class, REQUEST_CODE_PHONE_NUM_AREA);
                break;
            case R.id.ll_clear_phone:
                etPhone.getText().clear();
                break;
            case R.id.tv_confirm_bind_phone:
                //邮箱验证码
                String inputMailCode = etEmailVerificationCode.getText().toString().trim();
                String inputPhoneNum2 = etPhone.getText().toString().trim();
                String inputPhoneCode = etPhoneVerificationCode.getText().toString().trim();
                // Fields are checked in the order email code, phone number, phone code. The first
                // empty one is toasted and nothing is sent.
                if (inputMailCode.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_mail_verification_code));
                    return;
                }
                if (inputPhoneNum2.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_phone));
                    return;
                }
                if (inputPhoneCode.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_phone_verification_code));
                    return;
                }
                //发送绑定请求
                if (isBindPhoneActivity) {
                    // Bind and change both send countryCode, not the displayed area code, along
                    // with the typed number and both codes.
                    mPresenter.sendReqBindPhoneData(countryCode, inputPhoneNum2, inputPhoneCode, inputMailCode);
                } else {
                    mPresenter.sendReqChangeBindPhoneData(countryCode, inputPhoneNum2, inputPhoneCode, inputMailCode);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHONE_NUM_AREA:
                // Only the picker's own result code is handled. Any other result leaves the name,
                // area code and countryCode as they were.
                if (resultCode == RegisterActivity.RESULT_CODE_PHONE_NUM_AREA) {
                    PhoneNumAreaBean phoneNumAreaBean = (PhoneNumAreaBean) data.getSerializableExtra(RegisterActivity.RESULT_DATA_PHONE_NUM_AREA_BEAN_KEY);
                    tvCountry.setText(phoneNumAreaBean.getName());
                    // One pick feeds three values: the shown name, the "+" prefixed area code
                    // later read for the code request, and countryCode sent on confirm.
                    tvAreaCode.setText("+"+phoneNumAreaBean.getAreaCode());
                    countryCode = phoneNumAreaBean.getCode();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the destroy event to both timers after the superclass teardown.
        cdtuPhone.autoHandleWhenActivityDestroy();
        cdtuEmail.autoHandleWhenActivityDestroy();
    }
}
