/*
 * Lets a user who signed in through a third-party platform attach that identity to an account by
 * entering a phone or email and a password. The OtherLoginBean arrives as an Intent extra in
 * initData and is passed unchanged to OtherLoginBindPresenter.sendAccBindReq when the bind button
 * is tapped. On success the screen posts app events and an Adjust login event and closes; on
 * certain server error codes it reveals the verification-code fields.
 */
package com.valsalio.xasq.ui.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.ui.backPwd.BackPwdByPhoneOrEmailActivity;
import com.valsalio.xasq.ui.register.RegisterActivity;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class OtherLoginBindActivity extends BaseActivity<OtherLoginBindPresenter> implements OtherLoginBindContract.View, View.OnClickListener {

    @Override
    protected OtherLoginBindPresenter createPresenter() {
        return new OtherLoginBindPresenter(this);
    }

    private EditText mEtPhoneOrEmail;
    private EditText mEtPwd;
    private ImageView mIvShowOrHidePwd;
    /**
     * False at start, so the password begins masked and the first toggle reveals it.
     */
    private boolean isShowPwd;
    private TextView mDesTvVerificationCode;
    private LinearLayout mLlVerificationCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_login_bind;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentForImageView(this, null);
        mEtPhoneOrEmail = findViewById(R.id.et_phone_or_email);
        mEtPwd = findViewById(R.id.et_pwd);
        mIvShowOrHidePwd = findViewById(R.id.iv_show_or_hide_pwd);
        mDesTvVerificationCode = findViewById(R.id.des_tv_verification_code);
        mLlVerificationCode = findViewById(R.id.ll_verification_code);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_new_register).setOnClickListener(this);
        findViewById(R.id.ll_clear_phone_or_email).setOnClickListener(this);
        findViewById(R.id.ll_show_or_hide_pwd).setOnClickListener(this);
        findViewById(R.id.tv_confirm_bind).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Read once here; the same object is forwarded on every bind attempt.
        loginBean = (OtherLoginBean) getIntent().getSerializableExtra("otherParmed");
    }


    @Override
    protected void initTitleBar() {
    }

    @Override
    public void success() {
        // Events 41 and 6 go out through EventBusUtil; event 2 is posted sticky on the default
        // EventBus, so a subscriber that registers after this screen has finished still receives
        // it.
        EventBusUtil.sendEvent(new MessageEvent<>(41));
        Adjust.trackEvent(new AdjustEvent(Constants.adjust_event_login));
        finish();
        EventBusUtil.sendEvent(new MessageEvent<>(6));
        EventBus.getDefault().postSticky(new MessageEvent<>(2));

    }

    @Override
    public void failure(String msg) {
        ToastUtil.showToast(msg);
    }
    @Override
    public void onErrorCode(BaseModel model) {
        // getErrCode must hold a decimal integer string; anything else makes parseInt throw
        // NumberFormatException.
        int errorCode = Integer.parseInt(model.getErrCode());
        String error_msg = model.getErrMsg();
        // The server message is shown only when non-empty, whatever the code.
        if (!error_msg.isEmpty()) {
            ToastUtil.show(this, error_msg);
        }
        switch (errorCode) {
            // These five codes reveal the verification-code label and input row; other codes
            // change nothing on screen.
            case Constants.E010305:
            case Constants.E010130:
            case Constants.E010141:
            case Constants.E010142:
            case Constants.E010145:
                mDesTvVerificationCode.setVisibility(View.VISIBLE);
                mLlVerificationCode.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private OtherLoginBean loginBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_clear_phone_or_email:
                mEtPhoneOrEmail.getText().clear();
                break;
            case R.id.ll_show_or_hide_pwd:
                // Plain text uses HideReturnsTransformationMethod and masked text uses
                // PasswordTransformationMethod; the icon and flag follow each tap.
                if (isShowPwd) {
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvShowOrHidePwd.setImageResource(R.drawable.ic_hide_pwd);
                } else {
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvShowOrHidePwd.setImageResource(R.drawable.ic_show_pwd);
                }
                isShowPwd = !isShowPwd;
                break;
            case R.id.tv_confirm_bind:
                // Both inputs are trimmed, so whitespace-only entries count as empty and stop
                // before any request.
                String phoneOrEmail = mEtPhoneOrEmail.getText().toString().trim();
                String pwd = mEtPwd.getText().toString().trim();
                if (phoneOrEmail.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_phone_or_email));
                    return;
                }
                if (pwd.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_pwd));
                    return;
                }
                mPresenter.sendAccBindReq(loginBean, phoneOrEmail, pwd);

                break;
            case R.id.tv_new_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget_pwd:
                startActivity(BackPwdByPhoneOrEmailActivity.class);
                break;
        }
    }
}
