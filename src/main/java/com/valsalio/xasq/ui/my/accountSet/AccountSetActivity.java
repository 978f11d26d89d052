/*
 * Shows the account settings screen: bound email and phone, payment password state, and whether
 * Facebook and Twitter accounts are linked. Email, phone and payment password state come from the
 * locally stored UserBean on every onResume. The social link flags come from the server through
 * AccountSetPresenter.sendReqData and are kept in mBindInfoBean. Tapping a social row opens a
 * confirm dialog, which either runs the platform login and then asks the presenter to bind, or
 * asks it to unbind. The presenter reports back through successBindOther or successUnbindOther,
 * and platform login results come in through onActivityResult.
 */
package com.valsalio.xasq.ui.my.accountSet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.ui.my.accountSet.bindEmail.BindEmailActivity;
import com.valsalio.xasq.ui.my.accountSet.bindPhone.BindPhoneActivity;
import com.valsalio.xasq.ui.my.accountSet.changePwd.ChangePwdActivity;
import com.valsalio.xasq.ui.my.accountSet.setPayPwd.SetPayPwdActivity;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.DialogUtil;
import com.valsalio.xasq.utils.FacebookLoginManager;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.valsalio.xasq.utils.TwitterLoginManager;
import com.facebook.CallbackManager;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class AccountSetActivity extends BaseActivity<AccountSetPresenter> implements AccountSetContract.View, View.OnClickListener {

    private TextView tvSetOrChangePayPwd;
    private TitleBarView tbvAccountSet;
    /**
     * Reread in every onResume, so it reflects edits made in the bind and password screens opened
     * from here.
     */
    private UserBean userBean;
    private TextView tvEmail;
    private TextView tvBindPhone;
    private TextView tvBindFacebook;
    private TextView tvBindTwitter;

    /**
     * Created the first time a Facebook bind is confirmed and reused after that. onActivityResult
     * hands results to it only once it exists.
     */
    private CallbackManager mCallbackManager;
    /**
     * Stays null until the bind-info request succeeds. Until then both social dialog helpers
     * return without doing anything. Later it is updated in place after each bind or unbind.
     */
    private BindInfoBean mBindInfoBean;
    /**
     * Created the first time a Twitter bind is confirmed. Its request code filters which activity
     * results it receives.
     */
    private TwitterAuthClient mTwitterAuthClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_set;
    }

    @Override
    protected AccountSetPresenter createPresenter() {
        return new AccountSetPresenter(this);
    }

    @Override
    protected void initView() {
        tvSetOrChangePayPwd = findViewById(R.id.tv_set_or_change_pay_pwd);
        tbvAccountSet = findViewById(R.id.tbv_account_set);
        tvEmail = findViewById(R.id.tv_email);
        tvBindPhone = findViewById(R.id.tv_bind_phone);
        tvBindFacebook = findViewById(R.id.tv_facebook);
        tvBindTwitter = findViewById(R.id.tv_bind_twitter);
    }



    @Override
    protected void initEvent() {

        //二级页面点击事件
        findViewById(R.id.rl_change_login_pwd).setOnClickListener(this);
        findViewById(R.id.rl_set_pay_pwd).setOnClickListener(this);
        findViewById(R.id.rl_bind_email).setOnClickListener(this);
        findViewById(R.id.ll_bind_phone).setOnClickListener(this);
        findViewById(R.id.ll_bind_facebook).setOnClickListener(this);
        findViewById(R.id.ll_bind_twitter).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        //set title
        tbvAccountSet.setTitle(this, true, getResources().getString(R.string.account_set), null);
    }


    /**
     * Refreshing here rather than in initData means that coming back from a bind or password
     * screen shows the new values without a restart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userBean = SpUtil.readUserBean();
        String email = userBean.getEmail();
        String mobile = userBean.getMobile();
        // An empty email or phone shows the no_bind text. onClick later compares the label to that
        // same text to choose between first binding and changing. For example, an empty mobile
        // shows no_bind, and a tap then opens BindPhoneActivity in bind mode.
        tvEmail.setText(email.isEmpty() ? getResources().getText(R.string.no_bind) : email);
        tvBindPhone.setText(mobile.isEmpty() ? getResources().getText(R.string.no_bind) : mobile);
        // Only the label changes with isExistFundPassWord. Both "set" and "change" open
        // SetPayPwdActivity.
        tvSetOrChangePayPwd.setText(getString(userBean.isExistFundPassWord() ? R.string.change_pay_pwd : R.string.set_pay_pwd));
    }

    @Override
    protected void initData() {
        // Only the social link flags are fetched from the server. The other rows are filled from
        // local storage in onResume.
        mPresenter.sendReqData();
    }

    @Override
    public void success(BindInfoBean dataBean) {
        // Keeps the bean so that later dialogs read its flags and the bind and unbind callbacks
        // can flip them.
        mBindInfoBean = dataBean;
        tvBindFacebook.setText(getString(mBindInfoBean.isFacebookLogin() ? R.string.binded_invite : R.string.no_bind));
        tvBindTwitter.setText(getString(mBindInfoBean.isTwitterLogin() ? R.string.binded_invite : R.string.no_bind));
    }

    @Override
    public void successBindOther(String thirdAccountName) {
        ToastUtil.showToast(getString(R.string.bind_success));
        // thirdAccountName is the platCode the bind request was made with. Only a value equal to
        // Constants.otherLoginFacebook or otherLoginTwitter changes a row. Any other value shows
        // just the toast.
        if (thirdAccountName.equals(Constants.otherLoginFacebook)) {
            tvBindFacebook.setText(R.string.binded_invite);
            // Updating the cached flag keeps the next dialog's text and action in step with the
            // label without fetching again.
            mBindInfoBean.setFacebookLogin(true);
        } else if (thirdAccountName.equals(Constants.otherLoginTwitter)) {
            tvBindTwitter.setText(R.string.binded_invite);
            mBindInfoBean.setTwitterLogin(true);
        }
    }

    @Override
    public void successUnbindOther(String thirdAccountName) {
        ToastUtil.showToast(getString(R.string.unbind_success));
        // Mirrors successBindOther: the row label goes back to no_bind and the cached flag is
        // cleared, so the next tap offers to bind again.
        if (thirdAccountName.equals(Constants.otherLoginFacebook)) {
            tvBindFacebook.setText(R.string.no_bind);
            mBindInfoBean.setFacebookLogin(false);
        } else if (thirdAccountName.equals(Constants.otherLoginTwitter)) {
            tvBindTwitter.setText(R.string.no_bind);
            mBindInfoBean.setTwitterLogin(false);
        }
    }

    @Override
    public void failure(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.rl_change_login_pwd:
                startActivity(ChangePwdActivity.class);
                break;
            case R.id.rl_set_pay_pwd:
                startActivity(SetPayPwdActivity.class);
                break;
            case R.id.rl_bind_email:
                // The decision rests on the label text set in onResume. Not bound opens
                // BindEmailActivity with TitleKey true. Already bound opens the tips screen.
                if (tvEmail.getText().toString().equals(getResources().getText(R.string.no_bind))) {
                    bundle = new Bundle();
                    bundle.putBoolean(BindEmailActivity.TitleKey, true);
                    startActivity(BindEmailActivity.class, bundle);
                } else {//显示更改邮箱 tips
                    bundle = new Bundle();
                    // false puts the tips screen into email mode, because its key means "isPhone".
                    bundle.putBoolean(ChangeBindPhoneOrEmailTipsActivity.TitleKey, false);
                    startActivity(ChangeBindPhoneOrEmailTipsActivity.class, bundle);
                }
                break;
            case R.id.ll_bind_phone:
                if (tvBindPhone.getText().toString().equals(getResources().getText(R.string.no_bind))) {
                    bundle = new Bundle();
                    bundle.putBoolean(BindPhoneActivity.TitleKey, true);
                    startActivity(BindPhoneActivity.class, bundle);
                } else {//显示更改手机号 tips
                    bundle = new Bundle();
                    // true puts the tips screen into phone mode, where it shows the bound number
                    // and offers to change it.
                    bundle.putBoolean(ChangeBindPhoneOrEmailTipsActivity.TitleKey, true);
                    startActivity(ChangeBindPhoneOrEmailTipsActivity.class, bundle);
                }
                break;

            case R.id.ll_bind_facebook:
                //绑定、取消绑定 Facebook
               bindOrUnbindTipsFacebook();

                break;

            case R.id.ll_bind_twitter:
                //绑定、取消绑定 Twitter
               bindOrUnbindTipsTwitter();
                break;

            default:
                break;
        }
    }

    private void bindOrUnbindTipsFacebook() {
        // A tap does nothing until the bind-info request has filled mBindInfoBean.
        if (mBindInfoBean != null) {
            // Both the message and the confirm button text follow the current flag. Linked shows
            // unbind on both; not linked shows the bind prompt and go_bind.
            DialogUtil.showDialog(this, getString(R.string.warm_prompt),
                    getString(mBindInfoBean.isFacebookLogin() ? R.string.unbind : R.string.bind_facebook),
                    true, getString(R.string.cancel), getString(mBindInfoBean.isFacebookLogin() ? R.string.unbind : R.string.go_bind),
                    false, o -> {
                        // The flag is read again when confirm is pressed, not when the dialog was
                        // built.
                        if (!mBindInfoBean.isFacebookLogin()) {
                            FacebookLoginManager instance = FacebookLoginManager.getInstance();
                            instance.initData();
                            //可以自行在具体页面初始化
                            if (mCallbackManager == null) {
                                mCallbackManager = CallbackManager.Factory.create();
                            }
                            // The login callback gives an OtherLoginBean, which goes straight to
                            // the bind request. Its platCode comes back later in successBindOther.
                            instance.reqRegisterFaceBook(this,
                                    mCallbackManager,
                                    otherLoginBean -> {
                                        //拿到用户信息 更新
                                        mPresenter.sendBindOtherReqData(otherLoginBean);
                                    });
                        }else{
                            //解绑
                            mPresenter.sendUnbindReqData(Constants.otherLoginFacebook);
                        }
                    });
        }
    }

    //Twitter 绑定解绑
    private void bindOrUnbindTipsTwitter() {
        // Same guard as the Facebook row: the dialog opens only after the bind flags have loaded.
        if (mBindInfoBean != null) {
            DialogUtil.showDialog(this, getString(R.string.warm_prompt),
                    getString(mBindInfoBean.isTwitterLogin() ? R.string.unbind : R.string.bind_twitter),
                    true, getString(R.string.cancel), getString(mBindInfoBean.isTwitterLogin() ? R.string.unbind : R.string.go_bind),
                    false, o -> {
                        // Reads the flag when confirm is pressed. Not linked starts Twitter
                        // sign-in; linked sends an unbind for Constants.otherLoginTwitter.
                        if (!mBindInfoBean.isTwitterLogin()) {
                            //可以自行在具体页面初始化
                            TwitterLoginManager instance = TwitterLoginManager.getInstance();
                            if (mTwitterAuthClient == null) {
                                mTwitterAuthClient = new TwitterAuthClient();
                            }
                            // The Twitter sign-in result comes back through onActivityResult,
                            // which passes it to this same client, and the callback then sends the
                            // bind request.
                            instance.initData(this, mTwitterAuthClient,otherLoginBean -> {
                                //拿到用户信息 更新
                                mPresenter.sendBindOtherReqData(otherLoginBean);
                            });
                        }else{
                            //解绑
                            mPresenter.sendUnbindReqData(Constants.otherLoginTwitter);
                        }
                    });
        }
    }

    //Activity处理 在onActivityResult中处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback manager gets every result once it exists, because the Facebook SDK
        // routes its login result through it.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
        // The Twitter client gets only results whose request code matches its own. A null check
        // covers the case where no Twitter bind has been started.
        if (mTwitterAuthClient != null && requestCode == mTwitterAuthClient.getRequestCode()) {
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }

    }
}
