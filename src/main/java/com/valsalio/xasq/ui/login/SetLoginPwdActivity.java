/*
 * Collects a new login password, checks its format locally, then sends it with the account and
 * verification code received through the Intent to SetLoginPwdPresenter. On success it posts app
 * events, tracks the Adjust login event, asks for the invite code and closes.
 */
package com.valsalio.xasq.ui.login;

import android.os.Handler;
import android.widget.EditText;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class SetLoginPwdActivity extends BaseActivity<SetLoginPwdPresenter> implements SetLoginPwdContract.View {
    @Override
    protected SetLoginPwdPresenter createPresenter() {
        return new SetLoginPwdPresenter(this);
    }

    private String phoneOrEmail = "";
    private String verCode = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_login_pwd;
    }

    @Override
    protected void initView() {
        // getStringExtra returns null when an extra is missing, replacing the empty-string
        // defaults.
        phoneOrEmail = getIntent().getStringExtra("phoneOrEmail");
        verCode = getIntent().getStringExtra("verCode");

        etNewPwd = findViewById(R.id.et_new_pwd);
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String newPwd = etNewPwd.getText().toString().trim();

            if (newPwd.isEmpty()) {
                ToastUtil.show(this, getResources().getString(R.string.input_pwd));
                return;
            }
            String digitalRegex = "[0-9]+";
            String letterRegex = "[a-zA-Z]+";
            String specialRegex = "[\\.\\?\\\\\\|,:;'\"`~\\[\\]\\{\\}\\+\\-\\_\\=]+";
            // Accepts 6 to 20 non-whitespace characters that are not all digits, not all letters
            // and not all of the listed symbols: "123456" and "abcdef" fail, "abc123" passes, "ab
            // 123" fails on the space.
            String passwdRegex = "^(?!" + digitalRegex + "$)(?!" + letterRegex + "$)(?!" + specialRegex + "$)[\\S]{6,20}$";
            Pattern p = Pattern.compile(passwdRegex);
            Matcher m = p.matcher(newPwd);// 进行校验，输入正确返回true，错误返回false
            if (!m.matches()) {
                showToast(getString(R.string.tip_input_6_20_length));
                return;
            }
            showLoadingDialog();
            // The request is sent 300 ms after the loading dialog is shown.
            new Handler().postDelayed(() -> {
                mPresenter.sendReqData(phoneOrEmail, verCode, newPwd);
            }, 300L);
        });
    }

    private EditText etNewPwd;

    @Override
    public void success() {
        EventBusUtil.sendEvent(new MessageEvent<>(41));
        EventBusUtil.sendEvent(new MessageEvent<>(40));
        Adjust.trackEvent(new AdjustEvent(Constants.adjust_event_login));
        EventBusUtil.sendEvent(new MessageEvent<>(40));
        // Asks the presenter for the invite code before the screen closes.
        mPresenter.getInviteCode();
        finish();
        EventBusUtil.sendEvent(new MessageEvent<>(6));
        EventBus.getDefault().postSticky(new MessageEvent<>(2));

    }

    @Override
    public void fail(String msg) {
        ToastUtil.show(this, msg);
    }
}
