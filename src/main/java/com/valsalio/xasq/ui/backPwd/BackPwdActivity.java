/*
 * Last step of password recovery. It reads the account identifier and verification code passed by
 * the previous screen, checks the new password and its confirmation, and hands them to
 * BackPwdPresenter. On success it shows a toast and closes itself.
 */
package com.valsalio.xasq.ui.backPwd;

import android.view.View;
import android.widget.EditText;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe: 忘记密码界面
 */
public class BackPwdActivity extends BaseActivity<BackPwdPresenter> implements BackPwdContract.View, View.OnClickListener {
    private TitleBarView tbvBackPwd;
    private EditText etNewPwd;
    private EditText etConfirmNewPwd;
    private String phoneOrEmail;

    private String code;

    @Override
    protected BackPwdPresenter createPresenter() {
        return new BackPwdPresenter(this);
    }

    @Override
    protected void initView() {
        tbvBackPwd = findViewById(R.id.tbv_back_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etConfirmNewPwd = findViewById(R.id.et_confirm_new_pwd);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        tbvBackPwd.setTitle(this, true, getResources().getString(R.string.get_back_pwd), null);
    }

    @Override
    protected void initData() {
        // getExtras is used without a null check; missing keys fall back to empty strings.
        phoneOrEmail = getIntent().getExtras().getString("phoneOrEmail", "");
        code = getIntent().getExtras().getString("code", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                String newPwd = etNewPwd.getText().toString().trim();
                String confirmNewPwd = etConfirmNewPwd.getText().toString().trim();
                if (newPwd.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.tip_input_new_login_pwd));
                    return;
                }
                // Accepts 6 to 20 non-whitespace characters that are not all digits, not all
                // letters and not all from the listed punctuation set. For example, "abc123"
                // passes, while "123456" and "abcdef" fail.
                String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![\\.\\?\\\\\\|,:;'\"`~\\[\\]\\{\\}\\+\\-\\_\\=]+$)[\\S]{6,20}$";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(newPwd);
                if (!m.matches()) {
                    showToast(getString(R.string.tip_input_6_20_length));
                    return;
                }
                // The confirmation is checked only after the new password has passed the format
                // check, so the user sees one message at a time.
                if (confirmNewPwd.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.tip_input_confirm_new_login_pwd));
                    return;
                }
                if (!newPwd.equals(confirmNewPwd)) {
                    ToastUtil.show(this, getResources().getString(R.string.tip_input_new_pwd_difference));
                    return;
                }
                // At this point confirmNewPwd equals newPwd, so either could be sent.
                mPresenter.sendReqData(phoneOrEmail, confirmNewPwd, code);
                break;
        }
    }

    @Override
    public void success() {
        ToastUtil.show(this, getResources().getString(R.string.pwd_find_back_success));
        // The code-entry screen closes itself through the event BackPwdPresenter sends just before
        // this call.
        finish();
    }

    @Override
    public void failure(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_pwd;
    }

}
