/*
 * Changes the login password with a one-time code sent to the user's bound phone or email.
 * initData builds the list of channels from the stored user, with phone first, and setTvType
 * applies the chosen one to isPhone and the displayed value. The get-code button either offers to
 * bind the missing channel or asks the presenter to send a code; a successful send starts the
 * countdown. Confirm checks the code and both password fields, then hands them to the presenter,
 * and success closes the screen. The countdown timer is created in initView and released in
 * onDestroy.
 */
package com.valsalio.xasq.ui.my.accountSet.changePwd;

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
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePwdActivity extends BaseActivity<ChangePwdPresenter> implements ChangePwdContract.View, View.OnClickListener {

    private TextView tvDesLoginType;
    private TextView tvLoginTypeValue;
    private EditText etVerificationCode;
    private Button btnGetVerificationCode;
    private TitleBarView tbvChangePwd;
    private EditText etNewPwd;
    private EditText etConfirmNewPwd;
    private MyListPopupWindow popupWindow;
    /**
     * Holds the string resource ids of the available channels. The popup is built from this same
     * list, so a popup position indexes it directly.
     */
    private List<Integer> popItem = new ArrayList<>();
    private CountDownTimerUtil countDownTimerUtil;

    // true:手机方式，否则邮箱方式
    private boolean isPhone = true;

    @Override
    protected ChangePwdPresenter createPresenter() {
        return new ChangePwdPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chang_pwd;
    }

    @Override
    protected void initView() {
        tvDesLoginType = findViewById(R.id.tv_des_login_type);
        tvLoginTypeValue = findViewById(R.id.tv_login_type_value);
        etVerificationCode = findViewById(R.id.et_verification_code);
        btnGetVerificationCode = findViewById(R.id.btn_get_verification_code);
        tbvChangePwd = findViewById(R.id.tbv_change_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etConfirmNewPwd = findViewById(R.id.et_confirm_new_pwd);

        // Passes 60 as the countdown length along with the counting and idle labels;
        // autoHandleWhenActivityCreate binds the timer to the get-code button.
        countDownTimerUtil = new CountDownTimerUtil(60,getString(R.string.surplus),getString(R.string.get_verification_code),R.color.transparent,R.color.transparent);
        countDownTimerUtil.autoHandleWhenActivityCreate(btnGetVerificationCode);
    }

    @Override
    protected void initEvent() {
        btnGetVerificationCode.setOnClickListener(this);
        findViewById(R.id.rl_login_type).setOnClickListener(this);
        findViewById(R.id.tv_confirm_pwd).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        tbvChangePwd.setTitle(this,true,getResources().getString(R.string.change_login_pwd),null);
    }

    @Override
    protected void initData() {
        UserBean readUser = SpUtil.readUserBean();
        // Builds the channel list from the stored user. If both phone and email are bound, the
        // list is [phone, email]; if only email is bound, it is [email]; if neither is bound, it
        // stays empty.
        if (!readUser.getMobile().isEmpty()) {
            popItem.add(R.string.phone);
            // 若手机绑定过则显示手机，否则显示邮箱
            if (!readUser.getEmail().isEmpty()) {
               popItem.add(R.string.email);
            }
        } else if (!readUser.getEmail().isEmpty()) {
            popItem.add(R.string.email);
        }
        

        // Selects the first entry, so phone is the default channel whenever it is bound.
        setTvType(0);
        
        popupWindow = new MyListPopupWindow(this, popItem.toArray(new Integer[0]), new MyListPopupWindow.OnItemClick() {
            @Override
            public void setOnItemClick(int position) {
                setTvType(position);
            }
        });

    }

    private void setTvType(int position) {
        
        // With no channels, the labels are left unset and isPhone keeps its default of true.
        if (popItem.isEmpty()) {
            return;
        }
        int current = popItem.get(position);
        // The choice is made by comparing resource ids, so isPhone is true only when the phone
        // string was picked.
        isPhone = current == R.string.phone;
        tvDesLoginType.setText(current);
        UserBean readUser = SpUtil.readUserBean();
        tvLoginTypeValue.setText(isPhone ? readUser.getMobile():readUser.getEmail());
    }

    @Override
    public void sendVerificationCodeSuccess() {
        ToastUtil.show(this,getResources().getString(R.string.send_verification_code_success));
        countDownTimerUtil.autoHandleRequestStartTimer();
    }

    @Override
    public void success() {
        ToastUtil.show(this,getResources().getString(R.string.change_success));
        finish();
    }

    @Override
    public void failure(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verification_code:
                boolean isEmpty;
                if (isPhone) {
                    // The stored user is read again at click time, so the check reflects the
                    // current binding of the selected channel.
                    isEmpty = SpUtil.readUserBean().getMobile().isEmpty();
                } else {
                    isEmpty = SpUtil.readUserBean().getEmail().isEmpty();
                }
                if (isEmpty) {
                    // The dialog's confirm button opens the bind screen for the missing channel,
                    // with its TitleKey flag set to true.
                    DialogUtil.showDialog(this, getResources().getString(R.string.warm_prompt), getString(isPhone ? R.string.please_first_bind_phone : R.string.please_first_bind_email), true, getResources().getString(R.string.cancel), getResources().getString(R.string.go_bind), false, new DialogUtil.OnBtnConfirmListener() {
                        @Override
                        public void onBtnConfirm(Object confirmType) {
                            Bundle bundle = new Bundle();
                            if (isPhone) {
                                bundle.putBoolean(BindPhoneActivity.TitleKey,true);
                                startActivity(BindPhoneActivity.class,bundle);
                            }else {
                                bundle.putBoolean(BindEmailActivity.TitleKey,true);
                                startActivity(BindEmailActivity.class,bundle);
                            }
                        }
                    });
                }else {
                    // The countdown is not started here; it starts only in
                    // sendVerificationCodeSuccess, once the server accepts the request.
                    mPresenter.sendVerificationCode(isPhone);
                }
                
                break;
            case R.id.rl_login_type:
                popupWindow.show();
                break;
            case R.id.tv_confirm_pwd:
                // All three inputs are trimmed, so surrounding spaces are ignored both in the
                // checks and in what is sent.
                String code = etVerificationCode.getText().toString().trim();
                String newPwd = etNewPwd.getText().toString().trim();
                String confirmNewPwd = etConfirmNewPwd.getText().toString().trim();
                // The checks run in a fixed order and stop at the first failure, each showing its
                // own toast.
                if (code.isEmpty()) {
                    ToastUtil.show(this,getResources().getString(R.string.input_verification_code));
                    return;
                }
                if (newPwd.isEmpty()) {
                    ToastUtil.show(this,getResources().getString(R.string.input_new_pwd));
                    return;
                }
                // Accepts 6 to 20 non-whitespace characters, but rejects a password made only of
                // digits, only of letters, or only of the listed punctuation. For example,
                // "123456" and "abcdef" fail, while "abc123" passes.
                Pattern pwPattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)(?![\\.\\?\\\\\\|,:;'\"`~\\[\\]\\{\\}\\+\\-\\_\\=]+$)[\\S]{6,20}$");
                Matcher matcher = pwPattern.matcher(newPwd);
                if (!matcher.matches()) {
                    showToast(getString(R.string.tip_input_6_20_length));
                    return;
                }

                if (confirmNewPwd.isEmpty()) {
                    ToastUtil.show(this,getResources().getString(R.string.input_confirm_new_pwd));
                    return;
                }
                if (!newPwd.equals(confirmNewPwd)) {
                    ToastUtil.show(this,getResources().getString(R.string.tip_input_new_pwd_difference));
                    return;
                }

                // confirmNewPwd equals newPwd at this point, so either one could be sent.
                mPresenter.sendReqData(code,confirmNewPwd);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the timer was never created.
        if (countDownTimerUtil!= null) {
            countDownTimerUtil.autoHandleWhenActivityDestroy();
        }
    }
}
