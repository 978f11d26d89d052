/*
 * Edits the user's nickname. The field is prefilled from Constants.userNickName with the cursor
 * placed at the end. On save, the trimmed text must be non-empty and at most 15 characters before
 * it goes to UserInfoPresenter. On success, the screen returns RESULT_CODE_NICKNAME so
 * UserInfoActivity shows the new name, then closes.
 */
package com.valsalio.xasq.ui.my.userInfo;

import android.widget.EditText;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.ToastUtil;

public class ChangeNicknameActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.ChangNicknameView {

    private TitleBarView tbvChangeNickname;
    private EditText etNickname;

    @Override
    protected UserInfoPresenter createPresenter() {
        // This class implements only ChangNicknameView, so this call picks the presenter
        // constructor that sets nicknameView, which the nickname request uses.
        return new UserInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    protected void initView() {
        tbvChangeNickname = findViewById(R.id.tbv_change_nickname);
        etNickname = findViewById(R.id.et_nickname);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            // Surrounding spaces are removed before both checks and before sending, so "  ab " is
            // sent as "ab".
            String str = etNickname.getText().toString().trim();
            if (str.isEmpty()) {
                ToastUtil.show(ChangeNicknameActivity.this, getString(R.string.nickname_not_empty));
                return;
            }
            // Length counts UTF-16 chars, so 15 passes and 16 is rejected with a tip.
            if (str.length() > 15) {
                ToastUtil.show(ChangeNicknameActivity.this, getString(R.string.tip_ChangeNickname));
                return;
            }
            mPresenter.sendChangeNickname(str);
        });
    }

    @Override
    protected void initTitleBar() {
        tbvChangeNickname.setTitle(this, true, getResources().getString(R.string.change_nickname), null);
    }

    @Override
    protected void initData() {
        etNickname.setText(Constants.userNickName);
        if (!Constants.userNickName.isEmpty()) {
            // Moves the cursor past the prefilled name so typing continues at its end.
            etNickname.setSelection(Constants.userNickName.length());
        }
    }

    @Override
    public void success() {
        ToastUtil.show(this, getString(R.string.change_success));
        // Only a result code is returned, with no Intent. UserInfoActivity checks this code and
        // reads the new name from Constants.
        setResult(UserInfoActivity.RESULT_CODE_NICKNAME);
        finish();
    }

    @Override
    public void failure(String msg) {
        ToastUtil.show(this, msg);
    }
}
