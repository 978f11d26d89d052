/*
 * Handles sign-in by account and password, plus Facebook and Twitter sign-in, for LoginPresenter.
 * onClick checks the input and calls the presenter. The presenter answers through success,
 * failure, showError, onErrorCode or sendVerificationCodeSuccess. When onErrorCode gets one of
 * five codes, it reveals the verification-code row, and from then on the login button requires a
 * code. A social sign-in stores its OtherLoginBean, so a later E010505 error can pass it to the
 * bind screen. progressDialog is shared across these callbacks: it opens before a request, and
 * each result handler cancels it. Tapping the logo more than twenty times opens a picker that
 * switches the stored API, HTML and WebView base URLs.
 */
package com.valsalio.xasq.ui.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.common.MyListPopupWindow;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.backPwd.BackPwdByPhoneOrEmailActivity;
import com.valsalio.xasq.ui.register.RegisterActivity;
import com.valsalio.xasq.utils.CountDownTimerUtil;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.FacebookLoginManager;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.valsalio.xasq.utils.TwitterLoginManager;
import com.facebook.CallbackManager;
import com.jaeger.library.StatusBarUtil;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.PwdLoginView, View.OnClickListener {

    /**
     * Created on first use by buildProgressDialog and reused for every later request.
     */
    private ProgressDialog progressDialog;
    private CallbackManager callbackManager;
    private TwitterAuthClient twitterAuthClient;
    /**
     * Last account returned by Facebook or Twitter; stays null if neither has run, and is what
     * onErrorCode forwards for E010505.
     */
    private OtherLoginBean otherLoginBean;

    /**
     * Events 40 and 41 both close this screen; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MessageEvent event) {
        switch (event.getCode()) {
            case 40:
                finish();
                break;
            case 41:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    private ImageView ivShowOrHidePwd;
    private EditText etPhoneOrEmail, etPwd, etVerificationCode;
    private Button btnGetVerificationCode;
    private CountDownTimerUtil countDownTimerUtil;
    /**
     * False means the password is masked; the toggle in onClick flips it after switching the
     * transformation.
     */
    private boolean isShowPwd;
    private MyListPopupWindow popupWindow;
    private TextView desTvVerificationCode;
    private LinearLayout llVerificationCode;
    private View viewLineVerificationCode;
    /**
     * Counts logo taps; onClick compares it before incrementing, so the picker first opens on the
     * 21st tap.
     */
    private int wscClickNum = 0;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentForImageView(this, null);
        ivShowOrHidePwd = findViewById(R.id.iv_show_or_hide_pwd);
        etPhoneOrEmail = findViewById(R.id.et_phone_or_email);
        etPwd = findViewById(R.id.et_pwd);
        llVerificationCode = findViewById(R.id.ll_verification_code);
        etVerificationCode = findViewById(R.id.et_verification_code);
        btnGetVerificationCode = findViewById(R.id.btn_get_verification_code);
        viewLineVerificationCode = findViewById(R.id.view_line_verification_code);
        desTvVerificationCode = findViewById(R.id.des_tv_verification_code);

        countDownTimerUtil = new CountDownTimerUtil(60, getString(R.string.surplus), getString(R.string.get_verification_code), R.color.transparent, R.color.transparent);
        // Paired with autoHandleWhenActivityDestroy in onDestroy.
        countDownTimerUtil.autoHandleWhenActivityCreate(btnGetVerificationCode);

        // Asks for phone-state access only when no device id is stored yet. Runtime permission
        // requests exist only from API 23, so older devices skip this.
        if (SpUtil.getDeviceId().isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
            }
        }
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {
        etPhoneOrEmail.setText(SpUtil.getLastLoginUserAccount());

        // The first item is a format string that receives the current environment's label and
        // works as a header. Positions 1 to 3 are the selectable environments.
        String[] items = new String[]{getString(R.string.current_environment), getString(R.string.dev), getString(R.string.test), getString(R.string.pro)};
        // Defaults to the production label when the stored URL matches none of the three known
        // ones.
        String currEnvironment = getString(R.string.pro);
        if (SpUtil.getCurrEnvironmentUrl().equals(ApiUrl.DEF_URL_DEV)) {
            currEnvironment = getString(R.string.dev);
        } else if (SpUtil.getCurrEnvironmentUrl().equals(ApiUrl.DEF_URL_TEST)) {
            currEnvironment = getString(R.string.test);
        } else if (SpUtil.getCurrEnvironmentUrl().equals(ApiUrl.DEF_URL_PRO)) {
            currEnvironment = getString(R.string.pro);
        }
        items[0] = String.format(items[0], currEnvironment);
        popupWindow = new MyListPopupWindow(this, items, position -> {
            // Each environment sets its API, HTML and WebView URLs together so the three never
            // point at different servers.
            switch (position) {
                case 1:
                    SpUtil.setCurrEnvironmentUrl(ApiUrl.DEF_URL_DEV);
                    SpUtil.setCurrEnvironmentHtmlUrl(ApiUrl.DEF_HTML_URL_DEV);
                    SpUtil.setCurrEnvironmentWebViewUrl(ApiUrl.DEF_WEBVIEW_URL_DEV);
                    break;
                case 2:
                    SpUtil.setCurrEnvironmentUrl(ApiUrl.DEF_URL_TEST);
                    SpUtil.setCurrEnvironmentHtmlUrl(ApiUrl.DEF_HTML_URL_TEST);
                    SpUtil.setCurrEnvironmentWebViewUrl(ApiUrl.DEF_WEBVIEW_URL_TEST);
                    break;
                case 3:
                    SpUtil.setCurrEnvironmentUrl(ApiUrl.DEF_URL_PRO);
                    SpUtil.setCurrEnvironmentHtmlUrl(ApiUrl.DEF_HTML_PRO);
                    SpUtil.setCurrEnvironmentWebViewUrl(ApiUrl.DEF_WEBVIEW_PRO);
                    break;
                default:
                    break;
            }
            // Runs for every position, including the header at 0, which leaves the stored URLs
            // unchanged.
            ApiUrl.initUrl();
        });
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_wsc).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.ll_clear_phone_or_email).setOnClickListener(this);
        findViewById(R.id.ll_show_or_hide_pwd).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_new_register).setOnClickListener(this);
        findViewById(R.id.tv_quick_login).setOnClickListener(this);
        findViewById(R.id.iv_login_facebook).setOnClickListener(this);
        findViewById(R.id.iv_login_twitter).setOnClickListener(this);
        btnGetVerificationCode.setOnClickListener(this);
        //获取 Key Hash
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.valsalio.xasq", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verification_code: {
                // The countdown does not start here; it starts only when the presenter reports
                // success through sendVerificationCodeSuccess.
                String phoneOrEmail = etPhoneOrEmail.getText().toString().trim();
                if (phoneOrEmail.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_phone_or_email));
                    return;
                }
                mPresenter.sendVerificationCodeByPwd(phoneOrEmail);
            }
            break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_login_facebook:
                FacebookLoginManager fbLoginManager = FacebookLoginManager.getInstance();
                fbLoginManager.initData();
                // Created once and kept, because onActivityResult must forward the Facebook result
                // to this same manager.
                if (callbackManager == null) {
                    callbackManager = CallbackManager.Factory.create();
                }
                fbLoginManager.reqRegisterFaceBook(this, callbackManager, otherLoginBean -> {
                    buildProgressDialog();
                    // Kept so that an E010505 response can hand this account to the bind screen.
                    this.otherLoginBean = otherLoginBean;
                    mPresenter.sendPwdOtherReqData(this.otherLoginBean);
                });
                break;
            case R.id.iv_login_twitter:
                TwitterLoginManager twitterLoginManager = TwitterLoginManager.getInstance();
                if (twitterAuthClient == null) {
                    twitterAuthClient = new TwitterAuthClient();
                }
                twitterLoginManager.initData(this, twitterAuthClient, otherLoginBean -> {
                    buildProgressDialog();
                    this.otherLoginBean = otherLoginBean;
                    mPresenter.sendPwdOtherReqData(this.otherLoginBean);
                });
                break;
            case R.id.iv_wsc:
                // Taps 1 to 20 see values 0 to 19 and do nothing; the 21st tap sees 20 and shows
                // the picker, as does every tap after it.
                if (wscClickNum >= 20) {
                    popupWindow.show();
                }
                wscClickNum++;
                break;
            case R.id.ll_clear_phone_or_email:
                etPhoneOrEmail.getText().clear();
                break;
            case R.id.ll_show_or_hide_pwd:
                // When the password is visible, masking is restored and the icon switches back,
                // and the reverse happens otherwise.
                if (isShowPwd) {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowOrHidePwd.setImageResource(R.drawable.ic_hide_pwd);
                } else {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowOrHidePwd.setImageResource(R.drawable.ic_show_pwd);
                }
                isShowPwd = !isShowPwd;
                break;
            case R.id.tv_forget_pwd:
                startActivity(BackPwdByPhoneOrEmailActivity.class);
                break;
            case R.id.tv_login:
                final String inputPhoneOrEmail = etPhoneOrEmail.getText().toString().trim();
                final String inputPwd = etPwd.getText().toString().trim();
                if (inputPhoneOrEmail.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_phone_or_email));
                    return;
                }
                if (inputPwd.isEmpty()) {
                    ToastUtil.show(this, getResources().getString(R.string.input_pwd));
                    return;
                }
                final String inputVerificationCode = etVerificationCode.getText().toString().trim();
                // The row is only visible after onErrorCode has revealed it. In that case a code
                // is required and the request goes out at once, without the progress dialog.
                if (llVerificationCode.getVisibility() == View.VISIBLE) {
                    if (inputVerificationCode.isEmpty()) {
                        ToastUtil.show(this, getResources().getString(R.string.input_verification_code));
                        return;
                    }
                    mPresenter.sendPwdReqData(inputPhoneOrEmail, inputPwd, inputVerificationCode);
                } else {
                    // Without a code, the dialog is shown first and the request is sent 2000 ms
                    // later with a null verification code.
                    buildProgressDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.sendPwdReqData(inputPhoneOrEmail, inputPwd, null);
                        }
                    }, 2000);
                }
                break;
            case R.id.tv_new_register:
                //注册
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_quick_login:
                //快速登录
                startActivity(VerCodeLoginActivity.class);
                break;
            default:
                break;

        }
    }

    /**
     * The message and cancel flags are set again on every call. Back can dismiss the dialog, but a
     * touch outside cannot.
     */
    public void buildProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(getString(R.string.logging));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }


    @Override
    public void success() {
        //获取邀请码
        mPresenter.getInviteCode();
        //Adjust 发送事件
        AdjustEvent adjustEvent = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
        Adjust.trackEvent(adjustEvent);
        //登录成功
        finish();
        // Event 6 is posted normally, while event 2 is sticky, so a subscriber that registers
        // later still receives it.
        EventBusUtil.sendEvent(new MessageEvent<>(6));
        EventBus.getDefault().postSticky(new MessageEvent<>(2));
        // Cancelled after finish, so the dialog closes even though the screen is already
        // finishing.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void sendVerificationCodeSuccess() {
        ToastUtil.show(this, getString(R.string.send_verification_code_success));
        countDownTimerUtil.autoHandleRequestStartTimer();
    }

    @Override
    public void onErrorCode(BaseModel model) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // A non-numeric error code makes parseInt throw NumberFormatException before any branch
        // runs.
        int code = Integer.parseInt(model.getErrCode());
        switch (code) {
            case Constants.E010141:
            case Constants.E010142:
            case Constants.E010305:
            case Constants.E010145:
            // For these five codes, the next tap on the login button will demand a verification
            // code.
            case Constants.E010130:
                // 显示验证码输入
                desTvVerificationCode.setVisibility(View.VISIBLE);
                llVerificationCode.setVisibility(View.VISIBLE);
                viewLineVerificationCode.setVisibility(View.VISIBLE);
                if (!model.getErrMsg().isEmpty())
                    ToastUtil.show(this, model.getErrMsg());
                break;
            case Constants.E010505:
                Bundle bundle = new Bundle();
                // Sends the stored social account under the key "otherParmed"; this is null if no
                // Facebook or Twitter sign-in has happened.
                bundle.putSerializable("otherParmed", otherLoginBean);
                startActivity(OtherLoginBindActivity.class, bundle);
                break;
            default:
                // Other codes only show the server message, and only when it is not empty.
                if (!model.getErrMsg().isEmpty()) {
                    ToastUtil.show(this, model.getErrMsg());
                }
        }
    }

    @Override
    public void showError(String error) {
        // Keeps the base error handling and also closes the dialog, so a failed request does not
        // leave the spinner showing.
        super.showError(error);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void failure(String error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        ToastUtil.show(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the verification-code timer tied to the button.
        countDownTimerUtil.autoHandleWhenActivityDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each client gets the result only if it was created by a sign-in tap, and Twitter only
        // when the request code is its own.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (twitterAuthClient != null && requestCode == twitterAuthClient.getRequestCode()) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
