/*
 * Shows the user's identity-verification record and offers a way into the screen where it is
 * edited. initData asks the presenter to fetch the record. When the request succeeds, the
 * presenter stores an AuthBean and calls success(), which reads it back through getAuthBean() and
 * fills the name, certificate type, certificate number and status views. Tapping the change entry
 * opens AuthInfoActivity and closes this screen.
 */
package com.valsalio.xasq.ui.my.accountSet.changeAuthInfo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.ui.my.accountSet.authInfo.AuthInfoActivity;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.ToastUtil;

public class ChangeAuthInfoActivity extends BaseActivity<ChangeAuthInfoPresenter> implements ChangeAuthInoContract.View {

    private TextView tvName;
    private TextView tvAuthType;
    private TextView tvAuthTypeNo;
    private TextView tvAuthStatus;
    private TitleBarView tbvAuthInfo;

    @Override
    protected ChangeAuthInfoPresenter createPresenter() {
        return new ChangeAuthInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_auth_info;
    }

    @Override
    protected void initView() {
        tbvAuthInfo = findViewById(R.id.tbv_auth_info);
        tvName = findViewById(R.id.tv_name);
        tvAuthType = findViewById(R.id.tv_auth_type);
        tvAuthTypeNo = findViewById(R.id.tv_auth_type_no);
        tvAuthStatus = findViewById(R.id.tv_auth_status);
    }

    @Override
    protected void initEvent() {
        // finish() removes this screen from the back stack, so pressing Back in AuthInfoActivity
        // does not come back to it.
        findViewById(R.id.tv_change_auth_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeAuthInfoActivity.this, AuthInfoActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        tbvAuthInfo.setTitle(this,true,getResources().getString(R.string.auth_info),null);
    }

    @Override
    protected void initData() {
        // The views stay empty until the request answers; the presenter then triggers success() or
        // the base view's error handling.
        mPresenter.sendReqAuthData();
    }

    @Override
    public void success() {
        // getAuthBean() is only meaningful here, because the presenter assigns the bean just
        // before it calls success().
        AuthBean bean = mPresenter.getAuthBean();
        tvName.setText(bean.getCertName());
        // certType is used directly as an index into AuthInfoActivity.popItem, so it must fall
        // inside that array. For example, certType 1 picks popItem[1], and that string is
        // formatted into the auth_type_no template.
        tvAuthType.setText(String.format(getString(R.string.auth_type_no), getString(AuthInfoActivity.popItem[bean.getCertType()])));
        tvAuthTypeNo.setText(bean.getCertNo());
        // Status codes map 0 to no_auth, 1 to under review, 2 to authed and 3 to auth_fail; any
        // other value leaves the previous text in place.
        switch (bean.getStatus()) {
            case 0:
                tvAuthStatus.setText(R.string.no_auth);
                break;
            case 1:
                tvAuthStatus.setText(R.string.auth_review);
                break;
            case 2:
                tvAuthStatus.setText(R.string.authed);
                break;
            case 3:
                tvAuthStatus.setText(R.string.auth_fail);
                break;

        }
    }

    @Override
    public void failure(String msg) {
        // Shows the error message as a toast.
        ToastUtil.show(this,msg);
    }
}
