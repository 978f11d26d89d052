/*
 * Lets the user set a payment password when none exists, or change it, after proving they own the
 * bound phone or email with a verification code. initView binds the fields and caches the user.
 * initTitleBar then picks set or change mode from that cached user, and initData fills the channel
 * list that setTvType chooses from. Clicks ask SetPayPwdPresenter to send a code or submit the
 * password, and the presenter answers through success, sendVerificationCodeSuccess or failure. The
 * isPhone and isSetPayPwd flags chosen here go into every presenter request.
 */
package com.valsalio.xasq.ui.my.accountSet.setPayPwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.common.MyListPopupWindow;
import com.valsalio.xasq.ui.my.accountSet.bindEmail.BindEmailActivity;
import com.valsalio.xasq.ui.my.accountSet.bindPhone.BindPhoneActivity;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.CountDownTimerUtil;
import com.valsalio.xasq.utils.DialogUtil;
import com.valsalio.xasq.utils.KeyboardUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 设置支付密码页面
 */
public class SetPayPwdActivity extends BaseActivity<SetPayPwdPresenter> implements SetPayPwdContract.View, View.OnClickListener {

    private TextView tvChannelName;//验证方式名称
    private TextView tvChannelValue;//验证方式对应的手机号或邮箱

    private TitleBarView tbvSetPayPwd;
    private EditText etPayPwd;
    private EditText etConfirmPayPwd;

    private EditText etVerificationCode;//验证码
    private Button btnGetVerificationCode;//获取验证码
    private CountDownTimerUtil countDownTimerUtil;//获取验证码计时器

    private MyListPopupWindow popupWindow;//验证方式选择框

    /**
     * Read once in initView. initTitleBar and the code-request branch of onClick both use this
     * copy, so it must be loaded before either of them runs.
     */
    private UserBean userBean;

    /**
     * setTvType keeps this in step with the chosen channel: true sends phone-based requests, false
     * sends email-based ones.
     */
    private boolean isPhone = true;//默认是手机绑定设置支付密码
    private boolean isSetPayPwd = true;//是设置支付密码还是修改支付密码  true为设置支付密码  false为修改支付密码

    /**
     * Holds the string resource ids of the bound channels, phone first. Its positions match the
     * popup rows and the argument of setTvType.
     */
    private List<Integer> popItem = new ArrayList<>();//验证方式

    @Override
    protected SetPayPwdPresenter createPresenter() {
        return new SetPayPwdPresenter(this);
    }

    @Override
    protected void initView() {

        tvChannelName = findViewById(R.id.tv_channel_name);
        tvChannelValue = findViewById(R.id.tv_channel_value);

        tbvSetPayPwd = findViewById(R.id.tbv_set_pay_pwd);
        etPayPwd = findViewById(R.id.et_pay_pwd);
        etConfirmPayPwd = findViewById(R.id.et_confirm_pay_pwd);

        btnGetVerificationCode = findViewById(R.id.btn_get_verification_code);
        etVerificationCode = findViewById(R.id.et_verification_code);

        //获取验证码限制60s后可以重新获取
        countDownTimerUtil = new CountDownTimerUtil(60, getString(R.string.surplus), getString(R.string.get_verification_code), R.color.transparent, R.color.transparent);
        // Hands the button to the timer when the page is created; the matching
        // autoHandleWhenActivityDestroy call is in onDestroy.
        countDownTimerUtil.autoHandleWhenActivityCreate(btnGetVerificationCode);

        userBean = SpUtil.readUserBean();
    }

    @Override
    protected void initEvent() {
        btnGetVerificationCode.setOnClickListener(this);
        findViewById(R.id.rl_channel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        //判断是 设置 还是 修改支付密码  true为设置支付密码  false为修改支付密码
        isSetPayPwd = !userBean.isExistFundPassWord();
        // Depends on userBean from initView having been set. A user who already has a fund
        // password gets the change title, otherwise the set title.
        tbvSetPayPwd.setTitle(this, true, getString(isSetPayPwd ? R.string.set_pay_pwd : R.string.change_pay_pwd), null);
    }

    @Override
    protected void initData() {
        // Reads the user again instead of using the field. Both getMobile and getEmail must return
        // non-null, since isEmpty is called on each.
        UserBean userBean = SpUtil.readUserBean();
        // Example: with mobile and email both bound the list is [phone, email], with only email it
        // is [email], and with neither it stays empty.
        if (!userBean.getMobile().isEmpty()) {
            popItem.add(R.string.phone);
            if (!userBean.getEmail().isEmpty()) {
                popItem.add(R.string.email);
            }
        } else if (!userBean.getEmail().isEmpty()) {
            popItem.add(R.string.email);
        }

        // Shows the first channel by default, so phone is chosen whenever a mobile is bound.
        setTvType(0);
        // The popup rows are built from the same list, so a tapped position maps straight back
        // through setTvType.
        popupWindow = new MyListPopupWindow(SetPayPwdActivity.this, popItem.toArray(new Integer[]{}), new MyListPopupWindow.OnItemClick() {
            @Override
            public void setOnItemClick(int position) {
                setTvType(position);
            }
        });
    }


    private void setTvType(int position) {
        // position must lie within popItem. The resource id itself decides the channel, so isPhone
        // is true only for the phone entry.
        int id = popItem.get(position);
        isPhone = id == R.string.phone;

        tvChannelName.setText(id);
        UserBean userBean = SpUtil.readUserBean();
        tvChannelValue.setText(isPhone ? userBean.getMobile() : userBean.getEmail());
    }

    @Override
    public void success() {
        // The wording follows the mode chosen in initTitleBar.
        ToastUtil.show(SetPayPwdActivity.this, getResources().getString(isSetPayPwd ? R.string.set_pwd_success : R.string.change_pwd_success));
        finish();
    }

    @Override
    public void sendVerificationCodeSuccess() {
        ToastUtil.show(SetPayPwdActivity.this, getResources().getString(R.string.send_verification_code_success));
        // The countdown starts only after the server confirms the send, so a failed request leaves
        // the button usable.
        countDownTimerUtil.autoHandleRequestStartTimer();
    }

    @Override
    public void failure(String msg) {
        ToastUtil.show(SetPayPwdActivity.this, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_channel:
                // Hides the keyboard first so it does not cover the popup.
                KeyboardUtil.closeKeyboard(this);
                popupWindow.show();
                break;

            case R.id.btn_get_verification_code://获取验证码
                // Uses the user cached in initView, with the channel last chosen through
                // setTvType.
                String account = isPhone ? userBean.getMobile() : userBean.getEmail();

                if (account.isEmpty()) {//未绑定手机或者邮箱
                    // When nothing is bound, no request is sent; instead the dialog's confirm
                    // button opens the bind page for the current channel.
                    DialogUtil.showDialog(SetPayPwdActivity.this, getResources().getString(R.string.warm_prompt), getString(isPhone ? R.string.please_first_bind_phone : R.string.please_first_bind_email),
                            true, getResources().getString(R.string.cancel), getResources().getString(R.string.go_bind), false,new DialogUtil.OnBtnConfirmListener() {
                                @Override
                                public void onBtnConfirm(Object obj) {
                                    Bundle bundle = new Bundle();
                                    if (isPhone) {
                                        // The bind page receives TitleKey set to true in its
                                        // bundle.
                                        bundle.putBoolean(BindPhoneActivity.TitleKey,true);
                                        startActivity(BindPhoneActivity.class, bundle);
                                    } else {
                                        bundle.putBoolean(BindEmailActivity.TitleKey,true);
                                        startActivity(BindEmailActivity.class, bundle);
                                    }
                                }
                            });
                    return;
                }
                // The presenter uses isSetPayPwd to pick the set or change message template.
                mPresenter.sendVerificationCode(isSetPayPwd, isPhone, account);
                break;

            case R.id.tv_confirm:
                // Input is trimmed, so leading or trailing spaces do not count toward the six
                // characters.
                String payPwd = etPayPwd.getText().toString().trim();
                String confirmPayPwd = etConfirmPayPwd.getText().toString().trim();
                String verificationCode = etVerificationCode.getText().toString().trim();

                // Checks run in order and stop at the first failure, each with its own toast:
                // empty password, length not 6, empty confirmation, confirmation length not 6,
                // mismatch, empty code. Example: "12345" stops at the length check with
                // tip_set_pay_pwd.
                if (payPwd.isEmpty()) {
                    ToastUtil.show(SetPayPwdActivity.this, getResources().getString(R.string.input_pay_pwd));
                    return;
                } else if (payPwd.length() != 6) {
                    ToastUtil.show(SetPayPwdActivity.this, getResources().getString(R.string.tip_set_pay_pwd));
                    return;
                }

                if (confirmPayPwd.isEmpty()) {
                    ToastUtil.show(SetPayPwdActivity.this, getResources().getString(R.string.confirm_pay_pwd));
                    return;
                } else if (confirmPayPwd.length() != 6) {
                    ToastUtil.show(SetPayPwdActivity.this, getResources().getString(R.string.tip_set_pay_pwd));
                    return;
                }

                // Example: "123456" and "123465" both pass the length checks and stop here.
                if (!payPwd.equals(confirmPayPwd)) {
                    ToastUtil.show(SetPayPwdActivity.this, getResources().getString(R.string.tip_input_new_pwd_difference));
                    return;
                }

                if (verificationCode.isEmpty()) {
                    ToastUtil.show(SetPayPwdActivity.this, getResources().getString(R.string.input_verification_code));
                    return;
                }

                // confirmPayPwd equals payPwd by this point, so either could be sent. The
                // presenter hashes it before upload.
                mPresenter.sendReqData(confirmPayPwd, isPhone, verificationCode);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the timer from the button after super.onDestroy has run.
        countDownTimerUtil.autoHandleWhenActivityDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

}
